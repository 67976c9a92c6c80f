// Stand-in for the host framework's BIFormFactorCompact: marks a web widget of that form factor.
package javax.baja.web;

import javax.baja.sys.BIObject;

public interface BIFormFactorCompact extends BIObject
{
}
