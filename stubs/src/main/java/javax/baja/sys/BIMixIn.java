// Stand-in for the host framework's BIMixIn: a value that extends another type (e.g. a user).
package javax.baja.sys;

public interface BIMixIn extends BIObject
{
  default String getDisplayNameInParent(Context cx) { return getType().getTypeName(); }
}
