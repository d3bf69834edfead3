// Stand-in for the face-verification SDK's validate request parameters (not served): the values
// the presenter collects for one submission, with chained setters as its callers use them.
package com.dtf.face.network.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dtf.face.config.ProtocolContent;

import java.util.ArrayList;
import java.util.List;

public class ValidateParams {
    public String zimId;
    public Context context;
    public String pubKey;
    public String metaInfo;
    public String uploadFaceImageMd5;
    public ProtocolContent protocolContent;
    public String ossVerifyVideo;
    public String ossVerifyVideoMd5;
    public String ossFaceFile;
    public String ossPhotinusMetaFile;
    public String ossPhotinusVideoFile;
    public List<String> voiceAudioFileIds = new ArrayList<>();
    public List<String> screenVideoFileIds = new ArrayList<>();
    public Bitmap faceBitmap;
    public byte[] faceImage;
    public OCRInfo ocrInfo;
    public String deviceToken;
    public byte[] ocrFrontBitmap;
    public byte[] verifyContent;
    public byte[] verifyContentSig;
    public Rect faceRect;
    public RectF faceAttrRect;
    public float faceAttrConfidence;
    public float faceAttrQuality;
    public String data;

    public ValidateParams setZimId(String zimId) {
        this.zimId = zimId;
        return this;
    }

    public ValidateParams setContext(Context context) {
        this.context = context;
        return this;
    }

    public ValidateParams setPubKey(String pubKey) {
        this.pubKey = pubKey;
        return this;
    }

    public ValidateParams setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
        return this;
    }

    public ValidateParams setUploadFaceImageMd5(String md5) {
        this.uploadFaceImageMd5 = md5;
        return this;
    }

    public ValidateParams setProtocolContent(ProtocolContent protocolContent) {
        this.protocolContent = protocolContent;
        return this;
    }

    public ValidateParams setOssVerifyVideo(String key) {
        this.ossVerifyVideo = key;
        return this;
    }

    public ValidateParams setOssVerifyVideoMd5(String md5) {
        this.ossVerifyVideoMd5 = md5;
        return this;
    }

    public ValidateParams setOssFaceFile(String key) {
        this.ossFaceFile = key;
        return this;
    }

    public ValidateParams setOssPhotinusMetaFile(String key) {
        this.ossPhotinusMetaFile = key;
        return this;
    }

    public ValidateParams setOssPhotinusVideoFile(String key) {
        this.ossPhotinusVideoFile = key;
        return this;
    }

    public ValidateParams setFaceImage(Bitmap bitmap) {
        this.faceBitmap = bitmap;
        return this;
    }

    public ValidateParams setFaceImage(byte[] faceImage) {
        this.faceImage = faceImage;
        return this;
    }

    public ValidateParams setOcrInfo(OCRInfo ocrInfo) {
        this.ocrInfo = ocrInfo;
        return this;
    }

    public ValidateParams setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        return this;
    }

    public ValidateParams setOcrFrontBitmap(byte[] image) {
        this.ocrFrontBitmap = image;
        return this;
    }

    public ValidateParams setVerifyContent(byte[] verifyContent) {
        this.verifyContent = verifyContent;
        return this;
    }

    public ValidateParams setVerifyContentSig(byte[] verifyContentSig) {
        this.verifyContentSig = verifyContentSig;
        return this;
    }

    public void setFaceRect(Rect faceRect) {
        this.faceRect = faceRect;
    }

    public void setFaceAttrRect(RectF faceAttrRect) {
        this.faceAttrRect = faceAttrRect;
    }

    public void setFaceAttrConfidence(float confidence) {
        this.faceAttrConfidence = confidence;
    }

    public void setFaceAttrQuality(float quality) {
        this.faceAttrQuality = quality;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getZimId() {
        return zimId;
    }

    public Context getContext() {
        return context;
    }

    public String getPubKey() {
        return pubKey;
    }

    public String getMetaInfo() {
        return metaInfo;
    }

    public String getUploadFaceImageMd5() {
        return uploadFaceImageMd5;
    }

    public ProtocolContent getProtocolContent() {
        return protocolContent;
    }

    public String getOssFaceFile() {
        return ossFaceFile;
    }

    public String getOssPhotinusMetaFile() {
        return ossPhotinusMetaFile;
    }

    public String getOssPhotinusVideoFile() {
        return ossPhotinusVideoFile;
    }

    public List<String> getVoiceAudioFileIds() {
        return voiceAudioFileIds;
    }

    public List<String> getScreenVideoFileIds() {
        return screenVideoFileIds;
    }

    public OCRInfo getOcrInfo() {
        return ocrInfo;
    }

    public byte[] getOcrFrontBitmap() {
        return ocrFrontBitmap;
    }

    public byte[] getVerifyContent() {
        return verifyContent;
    }

    public byte[] getVerifyContentSig() {
        return verifyContentSig;
    }

    /** The detected face rect, or the engine's face region when detection gave none. */
    public Rect getFaceInfo() {
        if (faceRect == null && faceAttrRect != null) {
            Rect rect = new Rect();
            faceAttrRect.round(rect);
            return rect;
        }
        return faceRect;
    }

    public float getFaceAttrConfidence() {
        return faceAttrConfidence;
    }

    public float getFaceAttrQuality() {
        return faceAttrQuality;
    }

    public String getData() {
        return data;
    }
}
