/*
 * Static facade that forwards info, debug and error messages to a single pluggable Channel. Until
 * setChannel supplies one, every call is silently dropped.
 */
package com.renretro.config.common.util;

/**
 * Forwards log messages to an optional channel.
 * 
 */
public class Log
{

  private static Channel channel;

  public static void info(String string)
  {
    if (channel != null)
    {
      channel.info(string);
    }
  }

  public static void debug(String string)
  {
    if (channel != null)
    {
      channel.debug(string);
    }
  }

  public static void error(Exception e, String s)
  {
    if (channel != null)
    {
      channel.error(e, s);
    }
  }

  public static void setChannel(Channel channel)
  {
    // Passing null turns logging off again; all callers share this one channel.
    Log.channel = channel;
  }

  public interface Channel
  {

    void info(String string);

    void debug(String string);

    void error(Exception e, String s);

  }

}
