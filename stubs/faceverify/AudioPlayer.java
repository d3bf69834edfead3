// Stand-in for the face-verification SDK's tip-audio player (not served): a SoundPool that loads
// clips by name and plays those that finished loading.
package faceverify;

import android.media.AudioAttributes;
import android.media.SoundPool;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AudioPlayer {
    public static SoundPool soundPool;
    /** The pool in use; null until init. */
    public static SoundPool player;
    public static String currentName;
    public static Map<String, Integer> audioIds = new ConcurrentHashMap<>();
    public static Set<Integer> readyIds = ConcurrentHashMap.newKeySet();
    public static Set<String> cachedNames = ConcurrentHashMap.newKeySet();
    public static int streamId;

    public static void init() {
        soundPool = new SoundPool.Builder().setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()).build();
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            if (status == 0) {
                readyIds.add(sampleId);
                String name = currentName;
                if (name != null && audioIds.get(name) != null && audioIds.get(name) == sampleId) {
                    play(sampleId);
                }
            }
        });
        player = soundPool;
        audioIds.clear();
        readyIds.clear();
    }

    /** Loads dir/name.mp3; it plays once loaded if it is still the current clip. */
    public static void load(String dir, String name, boolean fromFile) {
        if (player == null) {
            init();
        }
        audioIds.put(name, player.load(new File(dir, name + ".mp3").getPath(), 1));
    }

    public static void play(int soundId) {
        if (player != null) {
            streamId = player.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    public static void stop() {
        if (player != null && streamId != 0) {
            player.stop(streamId);
            streamId = 0;
        }
    }

    public static boolean isCached(String name) {
        return cachedNames.contains(name);
    }
}
