// Stand-in for the host framework's BIFormFactorMax: marks a web widget of that form factor.
package javax.baja.web;

import javax.baja.sys.BIObject;

public interface BIFormFactorMax extends BIObject
{
}
