/*
 * Android application object that also serves as the in-memory AppContainer, so stored values last
 * as long as the process.
 */
package com.galveza.android.application;

import java.util.Hashtable;

public class Application extends android.app.Application
  implements AppContainer
{
  /**
   * Strings and objects share this table, so one key overwrites across putString and putObject,
   * and getString throws ClassCastException on a non-string. Hashtable rejects null keys and
   * values, so a null put throws NullPointerException.
   */
  private Hashtable<String, Object> container = new Hashtable();
  private Hashtable<String, Object[]> listContainer = new Hashtable();

  public String getString(String key)
  {
    if ((key != null) && (this.container.containsKey(key)))
      return (String)this.container.get(key);
    return null;
  }

  public String[] getStrings(String key)
  {
    if ((key != null) && (this.listContainer.containsKey(key)))
      return (String[])(String[])this.listContainer.get(key);
    return null;
  }

  public void putString(String key, String value)
  {
    this.container.put(key, value);
  }

  public void putStrings(String key, String[] value)
  {
    this.listContainer.put(key, value);
  }

  public Object getObject(String key)
  {
    if ((key != null) && (this.container.containsKey(key))) {
      return this.container.get(key);
    }
    return null;
  }

  public void putObject(String key, Object model)
  {
    this.container.put(key, model);
  }
}
