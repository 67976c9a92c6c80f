// Stand-in for the host framework's BIOffline: marks a web widget that also works offline.
package javax.baja.web;

import javax.baja.sys.BIObject;

public interface BIOffline extends BIObject
{
}
