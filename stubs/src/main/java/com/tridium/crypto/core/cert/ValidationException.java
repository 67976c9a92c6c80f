// Stand-in for the host framework's ValidationException: a checked failure of a validation.
package com.tridium.crypto.core.cert;

public class ValidationException extends Exception
{
  public ValidationException(String msg) { super(msg); }
}
