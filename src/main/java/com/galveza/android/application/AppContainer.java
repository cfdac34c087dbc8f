/*
 * Contract for an application-wide key store of strings, string arrays and objects; Keys names a
 * shared key.
 */
package com.galveza.android.application;

public abstract interface AppContainer
{
  public abstract String getString(String key);

  public abstract String[] getStrings(String key);

  public abstract void putString(String key, String value);

  public abstract void putStrings(String key, String[] values);

  public abstract Object getObject(String key);

  public abstract void putObject(String key, Object value);

  public static final class Keys
  {
    public static final String RANDOMSTR = "randomstr";
  }
}
