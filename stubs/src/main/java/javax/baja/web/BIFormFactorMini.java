// Stand-in for the host framework's BIFormFactorMini: marks a web widget of that form factor.
package javax.baja.web;

import javax.baja.sys.BIObject;

public interface BIFormFactorMini extends BIObject
{
}
