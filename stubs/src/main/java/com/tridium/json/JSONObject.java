// Stand-in for the host framework's JSONObject.
package com.tridium.json;

/**
 * A JSON object. Hands every call on to an {@code org.json.JSONObject} it holds; objects and
 * arrays read out of it come back as this package's {@link JSONObject} and {@link JSONArray},
 * sharing their contents with the ones inside (a change through either is seen by both).
 */
public class JSONObject
{
  final org.json.JSONObject delegate;

  /** An empty object. */
  public JSONObject()
  {
    this(new org.json.JSONObject());
  }

  /**
   * Parses {@code source} as a JSON object.
   *
   * @throws org.json.JSONException if the text is not a JSON object
   */
  public JSONObject(String source)
  {
    this(new org.json.JSONObject(source));
  }

  JSONObject(org.json.JSONObject delegate)
  {
    this.delegate = delegate;
  }

  /** Whether the object has a member called {@code key}. */
  public boolean has(String key)
  {
    return delegate.has(key);
  }

  /**
   * The value of member {@code key}; a nested object or array comes back as this package's type.
   *
   * @throws org.json.JSONException if there is no such member
   */
  public Object get(String key)
  {
    return wrap(delegate.get(key));
  }

  /**
   * The array held by member {@code key}.
   *
   * @throws org.json.JSONException if there is no such member or it is not an array
   */
  public JSONArray getJSONArray(String key)
  {
    return new JSONArray(delegate.getJSONArray(key));
  }

  /**
   * Sets member {@code key} to {@code value} (a null value removes it) and returns this object.
   * A value of this package's types is stored as the object or array it wraps.
   */
  public JSONObject put(String key, Object value)
  {
    delegate.put(key, unwrap(value));
    return this;
  }

  /** The object as compact JSON text. */
  @Override
  public String toString()
  {
    return delegate.toString();
  }

  static Object wrap(Object value)
  {
    if (value instanceof org.json.JSONObject)
    {
      return new JSONObject((org.json.JSONObject) value);
    }
    if (value instanceof org.json.JSONArray)
    {
      return new JSONArray((org.json.JSONArray) value);
    }
    return value;
  }

  static Object unwrap(Object value)
  {
    if (value instanceof JSONObject)
    {
      return ((JSONObject) value).delegate;
    }
    if (value instanceof JSONArray)
    {
      return ((JSONArray) value).delegate;
    }
    return value;
  }
}
