package ralvodex.njm.pms;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Generated permission name, prefixed with the app package.
   */
  public static final class permission {
    public static final String C2D_MESSAGE="ralvodex.njm.pms.permission.C2D_MESSAGE";
  }
}
