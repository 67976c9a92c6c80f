// Stand-in for the host framework's BSingleton.
package javax.baja.sys;

public abstract class BSingleton extends BObject
{
}
