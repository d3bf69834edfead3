package app.evidence;

/**
 * Attribute ids of a styleable.
 */

public final class AttrIds {

  /**
   * Order matters: each attribute is read by its position in this array. The entries are
   * ascending, as styleable arrays need to be.
   */
  public static final int[] styleIds = new int[] {
    0x010100af, 
    0x7f030141, 
    0x7f03022d, 
    0x7f03022f, 
    0x7f030231, 
    0x7f030232, 
    0x7f0303af  };
}
