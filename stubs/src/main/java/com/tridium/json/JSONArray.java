// Stand-in for the host framework's JSONArray.
package com.tridium.json;

/**
 * A JSON array. Hands every call on to an {@code org.json.JSONArray} it holds; objects read out
 * of it come back as this package's {@link JSONObject}, sharing their contents with the ones inside.
 */
public class JSONArray
{
  final org.json.JSONArray delegate;

  /** An empty array. */
  public JSONArray()
  {
    this(new org.json.JSONArray());
  }

  JSONArray(org.json.JSONArray delegate)
  {
    this.delegate = delegate;
  }

  /** The number of elements. */
  public int length()
  {
    return delegate.length();
  }

  /**
   * The object at {@code index}.
   *
   * @throws org.json.JSONException if the index is out of range or the element is not an object
   */
  public JSONObject getJSONObject(int index)
  {
    return new JSONObject(delegate.getJSONObject(index));
  }

  /**
   * Appends {@code value} and returns this array. A value of this package's types is stored as
   * the object or array it wraps.
   */
  public JSONArray put(Object value)
  {
    delegate.put(JSONObject.unwrap(value));
    return this;
  }

  /** The array as compact JSON text. */
  @Override
  public String toString()
  {
    return delegate.toString();
  }
}
