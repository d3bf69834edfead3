/*
 * Holds 44 public static int arrays of attribute ids, one per styleable, with no methods. In every
 * array the ids run in ascending order, so those starting 0x0101 come before those starting
 * 0x7f03. When an array is given as the attribute set for reading styled values, each value comes
 * back at its id's position in that array, so inserting or removing an id shifts every later
 * index. The references are final but the elements are not, and each array is one instance shared
 * by all readers.
 */
package app.styles;

/**
 * Attribute ids of styleables.
 */

public final class StyleAttrs {

  /**
   * 0x7f030145 is index 3 here but 1 in attrSetD and attrSetE, 0 in attrSetL, 4 in attrSetN, 9 in
   * attrSetT, 3 in attrSetUD and 6 in attrSetUJ, so an index taken from one array cannot be reused
   * for another.
   */
  public static final int[] attrSetA = new int[] {
    0x010100d4, 
    0x0101048f, 
    0x01010540, 
    0x7f030145, 
    0x7f030159, 
    0x7f03022a, 
    0x7f03022b, 
    0x7f03030e  };
  public static final int[] attrSetB = new int[] {
    0x7f030227, 
    0x7f030228  };
  public static final int[] attrSetC = new int[] {
    0x7f030042, 
    0x7f03004c, 
    0x7f03004e, 
    0x7f0301ad, 
    0x7f03025b, 
    0x7f030284, 
    0x7f0303a7  };
  /**
   * Its last three ids, at indices 8 to 10, make up all of attrSetR, where they sit at 0 to 2.
   */
  public static final int[] attrSetD = new int[] {
    0x7f03004a, 
    0x7f030145, 
    0x7f030163, 
    0x7f030164, 
    0x7f030165, 
    0x7f030166, 
    0x7f030167, 
    0x7f0301a0, 
    0x7f030290, 
    0x7f030292, 
    0x7f030293  };
  public static final int[] attrSetE = new int[] {
    0x7f03004a, 
    0x7f030145, 
    0x7f0301c4, 
    0x7f0301c7, 
    0x7f0301c9, 
    0x7f0301ca, 
    0x7f0301cd, 
    0x7f0301d9, 
    0x7f0301da, 
    0x7f0301db, 
    0x7f0301e0, 
    0x7f030262  };
  /**
   * 0x7f0302e0 and 0x7f0302e3 are at indices 11 and 12 here; the pair recurs in attrSetH,
   * attrSetN, attrSetT, attrSetX, attrSetUA, attrSetUH and attrSetUP at other positions, e.g. 0
   * and 1 in attrSetUA.
   */
  public static final int[] attrSetF = new int[] {
    0x01010440, 
    0x7f03004a, 
    0x7f030055, 
    0x7f030056, 
    0x7f030057, 
    0x7f030058, 
    0x7f030059, 
    0x7f03005b, 
    0x7f03005c, 
    0x7f03005d, 
    0x7f030193, 
    0x7f0302e0, 
    0x7f0302e3  };
  public static final int[] attrSetG = new int[] {
    0x0101013f, 
    0x01010140, 
    0x7f030080, 
    0x7f030081, 
    0x7f030082, 
    0x7f030084, 
    0x7f030085, 
    0x7f030086, 
    0x7f0300e9, 
    0x7f0300ea, 
    0x7f0300eb, 
    0x7f0300ec, 
    0x7f0300ed  };
  /**
   * 41 ids, read at indices 0 to 40; six 0x0101 ids come first, so 0x7f030096 is at index 6.
   */
  public static final int[] attrSetH = new int[] {
    0x01010034, 
    0x01010098, 
    0x010100ab, 
    0x0101011f, 
    0x0101014f, 
    0x010101e5, 
    0x7f030096, 
    0x7f030097, 
    0x7f030098, 
    0x7f030099, 
    0x7f03009b, 
    0x7f03009c, 
    0x7f03009d, 
    0x7f03009f, 
    0x7f0300a0, 
    0x7f0300a1, 
    0x7f0300a2, 
    0x7f0300a3, 
    0x7f0300a4, 
    0x7f0300a5, 
    0x7f0300aa, 
    0x7f0300ab, 
    0x7f0300ac, 
    0x7f0300ae, 
    0x7f0300b7, 
    0x7f0300b8, 
    0x7f0300b9, 
    0x7f0300ba, 
    0x7f0300bb, 
    0x7f0300bc, 
    0x7f0300bd, 
    0x7f030150, 
    0x7f03019e, 
    0x7f0301b0, 
    0x7f0301b4, 
    0x7f0302cf, 
    0x7f0302e0, 
    0x7f0302e3, 
    0x7f0302e7, 
    0x7f03035d, 
    0x7f030366  };
  public static final int[] attrSetI = new int[] {
    0x7f030095, 
    0x7f0300a6, 
    0x7f0300a7, 
    0x7f0300a8, 
    0x7f0302de, 
    0x7f0302ed, 
    0x7f0302ee  };
  public static final int[] attrSetJ = new int[] {
    0x7f0300c1, 
    0x7f0300c2, 
    0x7f0300ee, 
    0x7f03015a, 
    0x7f03015b, 
    0x7f03015c, 
    0x7f03015d, 
    0x7f03015e, 
    0x7f03015f, 
    0x7f030160, 
    0x7f03025e, 
    0x7f0302d5, 
    0x7f0302d7, 
    0x7f03030f, 
    0x7f03037d, 
    0x7f03037e, 
    0x7f030388  };
  public static final int[] attrSetK = new int[] {
    0x7f0301e9, 
    0x7f0301ea  };
  public static final int[] attrSetL = new int[] {
    0x7f030145, 
    0x7f030161, 
    0x7f03019e, 
    0x7f0302e7, 
    0x7f0302eb  };
  /**
   * 0x7f030053 at index 0 is also the only id of attrSetO.
   */
  public static final int[] attrSetM = new int[] {
    0x7f030053, 
    0x7f030054  };
  public static final int[] attrSetN = new int[] {
    0x0101000e, 
    0x7f03004a, 
    0x7f03004b, 
    0x7f030061, 
    0x7f030145, 
    0x7f030150, 
    0x7f030168, 
    0x7f030169, 
    0x7f03019e, 
    0x7f0301ae, 
    0x7f03025d, 
    0x7f0302b4, 
    0x7f0302cf, 
    0x7f0302e0, 
    0x7f0302e3, 
    0x7f0302e7, 
    0x7f0303a4  };
  public static final int[] attrSetO = new int[] {
    0x7f030053  };
  public static final int[] attrSetP = new int[] {
    0x7f0301d5, 
    0x7f030230  };
  public static final int[] attrSetQ = new int[] {
    0x01010109, 
    0x01010200, 
    0x7f030190  };
  /**
   * Same three ids as the tail of attrSetD, here at indices 0 to 2.
   */
  public static final int[] attrSetR = new int[] {
    0x7f030290, 
    0x7f030292, 
    0x7f030293  };
  public static final int[] attrSetS = new int[] {
    0x01010220  };
  public static final int[] attrSetT = new int[] {
    0x010100d4, 
    0x010101b7, 
    0x010101b8, 
    0x010101b9, 
    0x010101ba, 
    0x010101e5, 
    0x7f03004a, 
    0x7f03004b, 
    0x7f0300f7, 
    0x7f030145, 
    0x7f0301af, 
    0x7f0301b1, 
    0x7f0301b2, 
    0x7f0301b3, 
    0x7f0301b5, 
    0x7f0301b6, 
    0x7f0302cf, 
    0x7f0302e0, 
    0x7f0302e3, 
    0x7f030310, 
    0x7f030311  };
  public static final int[] attrSetU = new int[] {
    0x7f030094, 
    0x7f0302de, 
    0x7f0302ee  };
  public static final int[] attrSetV = new int[] {
    0x0101020d, 
    0x7f030110, 
    0x7f030111, 
    0x7f030112, 
    0x7f030113, 
    0x7f0302c1, 
    0x7f0303c1, 
    0x7f0303c2, 
    0x7f0303c3  };
  public static final int[] attrSetW = new int[] {
    0x010101b7, 
    0x010101b8, 
    0x010101b9, 
    0x010101ba, 
    0x7f0301c5, 
    0x7f0301ce, 
    0x7f0301cf, 
    0x7f0301d6, 
    0x7f0301d7, 
    0x7f0301db  };
  public static final int[] attrSetX = new int[] {
    0x010101e5, 
    0x7f030083, 
    0x7f030096, 
    0x7f030098, 
    0x7f0302cf, 
    0x7f0302e0, 
    0x7f0302e3, 
    0x7f03030a, 
    0x7f030310, 
    0x7f030311  };
  /**
   * Holds the same two ids as attrSetZ but is a separate array, so a write into one leaves the
   * other as it was.
   */
  public static final int[] attrSetY = new int[] {
    0x7f03007e, 
    0x7f0303a5  };
  public static final int[] attrSetZ = new int[] {
    0x7f03007e, 
    0x7f0303a5  };
  public static final int[] attrSetUA = new int[] {
    0x7f0302e0, 
    0x7f0302e3  };
  /**
   * These two ids sit at 0 and 1 here and at 1 and 2 in attrSetUC, which adds 0x01010034 in front.
   */
  public static final int[] attrSetUB = new int[] {
    0x0101057f, 
    0x7f03022e  };
  public static final int[] attrSetUC = new int[] {
    0x01010034, 
    0x0101057f, 
    0x7f03022e  };
  public static final int[] attrSetUD = new int[] {
    0x010100d4, 
    0x010100dd, 
    0x0101011f, 
    0x7f030145, 
    0x7f030198, 
    0x7f0301c4, 
    0x7f0301c6, 
    0x7f0301c8, 
    0x7f0301c9, 
    0x7f0301ca, 
    0x7f0301cb, 
    0x7f0301ce, 
    0x7f0301cf, 
    0x7f0301d0, 
    0x7f0301d1, 
    0x7f0301d2, 
    0x7f0301d3, 
    0x7f0301d4, 
    0x7f0301d8, 
    0x7f0301db, 
    0x7f030262  };
  public static final int[] attrSetUE = new int[] {
    0x7f0301c1  };
  public static final int[] attrSetUF = new int[] {
    0x7f03005a  };
  /**
   * Ten ids with 0x7f0300f7 absent, so from 0x7f0300f8 on the index is one less than the distance
   * from 0x7f0300f2: 0x7f0300f8 is index 5, not 6.
   */
  public static final int[] attrSetUG = new int[] {
    0x7f0300f2, 
    0x7f0300f3, 
    0x7f0300f4, 
    0x7f0300f5, 
    0x7f0300f6, 
    0x7f0300f8, 
    0x7f0300f9, 
    0x7f0300fa, 
    0x7f0300fb, 
    0x7f0300fc  };
  /**
   * Its first two ids are all of attrSetUA, at the same indices 0 and 1.
   */
  public static final int[] attrSetUH = new int[] {
    0x7f0302e0, 
    0x7f0302e3, 
    0x7f030310, 
    0x7f030311  };
  public static final int[] attrSetUI = new int[] {
    0x0101000e, 
    0x01010024, 
    0x01010146, 
    0x010102de, 
    0x010102df, 
    0x7f030196, 
    0x7f030197, 
    0x7f0301de, 
    0x7f0301df, 
    0x7f03036e, 
    0x7f03036f, 
    0x7f030370, 
    0x7f030374, 
    0x7f030375, 
    0x7f030376, 
    0x7f030393, 
    0x7f030394, 
    0x7f030395, 
    0x7f030396  };
  public static final int[] attrSetUJ = new int[] {
    0x0101011f, 
    0x7f030024, 
    0x7f030031, 
    0x7f030047, 
    0x7f03004a, 
    0x7f03004b, 
    0x7f030145, 
    0x7f030259  };
  /**
   * Its one id, 0x7f0303a5, is index 1 in attrSetY and attrSetZ.
   */
  public static final int[] attrSetUK = new int[] {
    0x7f0303a5  };
  public static final int[] attrSetUL = new int[] {
    0x01010002, 
    0x010100f2, 
    0x0101014f  };
  /**
   * 25 ids with 0x7f030337 skipped, so 0x7f030321 to 0x7f030336 take indices 0 to 21 and
   * 0x7f030338 to 0x7f03033a take 22 to 24.
   */
  public static final int[] attrSetUM = new int[] {
    0x7f030321, 
    0x7f030322, 
    0x7f030323, 
    0x7f030324, 
    0x7f030325, 
    0x7f030326, 
    0x7f030327, 
    0x7f030328, 
    0x7f030329, 
    0x7f03032a, 
    0x7f03032b, 
    0x7f03032c, 
    0x7f03032d, 
    0x7f03032e, 
    0x7f03032f, 
    0x7f030330, 
    0x7f030331, 
    0x7f030332, 
    0x7f030333, 
    0x7f030334, 
    0x7f030335, 
    0x7f030336, 
    0x7f030338, 
    0x7f030339, 
    0x7f03033a  };
  public static final int[] attrSetUN = new int[] {
    0x01010095, 
    0x01010096, 
    0x01010097, 
    0x01010098, 
    0x0101009a, 
    0x0101009b, 
    0x01010161, 
    0x01010162, 
    0x01010163, 
    0x01010164, 
    0x010103ac, 
    0x01010585, 
    0x7f030185, 
    0x7f03018e, 
    0x7f03033f, 
    0x7f030361  };
  public static final int[] attrSetUO = new int[] {
    0x7f03035f  };
  /**
   * The largest set, 62 ids at indices 0 to 61; three 0x0101 ids come first, so 0x7f030067 is
   * index 3 and the run up to 0x7f030071 ends at index 13.
   */
  public static final int[] attrSetUP = new int[] {
    0x0101000e, 
    0x0101009a, 
    0x01010150, 
    0x7f030067, 
    0x7f030068, 
    0x7f030069, 
    0x7f03006a, 
    0x7f03006b, 
    0x7f03006c, 
    0x7f03006d, 
    0x7f03006e, 
    0x7f03006f, 
    0x7f030070, 
    0x7f030071, 
    0x7f0300fd, 
    0x7f0300fe, 
    0x7f0300ff, 
    0x7f030100, 
    0x7f030101, 
    0x7f030102, 
    0x7f030148, 
    0x7f030149, 
    0x7f03014a, 
    0x7f03014b, 
    0x7f03014c, 
    0x7f03014d, 
    0x7f030151, 
    0x7f030152, 
    0x7f030153, 
    0x7f030154, 
    0x7f030155, 
    0x7f030156, 
    0x7f030157, 
    0x7f03019a, 
    0x7f03019b, 
    0x7f03019c, 
    0x7f03019d, 
    0x7f0301a1, 
    0x7f0301a2, 
    0x7f0301a3, 
    0x7f0301a4, 
    0x7f03029a, 
    0x7f03029b, 
    0x7f03029c, 
    0x7f03029d, 
    0x7f03029e, 
    0x7f0302a7, 
    0x7f0302a8, 
    0x7f0302a9, 
    0x7f0302b0, 
    0x7f0302b1, 
    0x7f0302b2, 
    0x7f0302e0, 
    0x7f0302e3, 
    0x7f030302, 
    0x7f030303, 
    0x7f030304, 
    0x7f030305, 
    0x7f030306, 
    0x7f030319, 
    0x7f03031a, 
    0x7f03031b  };
  /**
   * 0x01010034 is index 0 here, as it is in attrSetH, attrSetUC and attrSetUR.
   */
  public static final int[] attrSetUQ = new int[] {
    0x01010034, 
    0x7f03014e, 
    0x7f03014f  };
  /**
   * 0x7f03004a, the only 0x7f03 id, comes last at index 6.
   */
  public static final int[] attrSetUR = new int[] {
    0x01010034, 
    0x010100d5, 
    0x010100f6, 
    0x0101013f, 
    0x01010140, 
    0x0101014f, 
    0x7f03004a  };

}
