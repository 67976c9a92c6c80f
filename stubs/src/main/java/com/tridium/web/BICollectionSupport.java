// Stand-in for the host framework's BICollectionSupport: marks a web view that can show a collection.
package com.tridium.web;

import javax.baja.sys.BIObject;

public interface BICollectionSupport extends BIObject
{
}
