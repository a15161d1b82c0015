package coil.base;

/**
 * Class containing internal identifiers for coil-base.
 */
public final class R {

  private R() {
  }

  /**
   * ID resources.
   */
  public static final class id {

    public static int coil_request_manager = 0x7f0900ef;

    private id() {
    }
  }
}
