/*
 * Static helpers that turn throwables into text and search exception cause chains.
 * getExceptionString renders a full stack trace, and stripExceptionString keeps only the text
 * after the last occurrence of a separator that is decoded once when the class loads. The
 * is/get/contains methods start at the given exception and follow getCause() links outward,
 * returning at the first link that matches, so the outermost match wins. getActualCause unwraps a
 * single ExecutionException layer.
 */
package com.esri.arcgis.discovery.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.ConnectException;
import java.util.concurrent.ExecutionException;

public class ExceptionUtil
{
    /**
     * Decoded once during class initialization and then only read by stripExceptionString.
     */
    private static final String separator = decode("T\bWRY");

    // Restores the stored text by XOR-ing each character with a rotating key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 7)
            {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 104;
                    break;
                case 4:
                    key = 55;
                    break;
                case 5:
                    key = 21;
                    break;
                default:
                    key = 101;
                    break;
            }
            // XOR is its own inverse, so running decode on its own output gives back the original
            // input.
            chars[i] = (char) (chars[i] ^ (84 ^ key));
        }
        // Interning returns the pooled canonical instance, so equal decoded strings share one
        // object.
        return new String(chars).intern();
    }

    public static String getExceptionString(Throwable t)
    {
        StringWriter writer = new StringWriter();
        // The trace also includes every cause and suppressed exception, since printStackTrace
        // prints them.
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String stripExceptionString(Throwable t)
    {
        // getLocalizedMessage can be null, and the String overload then returns null.
        return stripExceptionString(t.getLocalizedMessage());
    }

    public static String stripExceptionString(String string)
    {
        if (string == null)
        {
            return null;
        }

        // lastIndexOf means that when the separator appears several times, only the text after the
        // final one is kept.
        int index = string.lastIndexOf(separator);
        String stripped = null;
        if (index != -1)
        {
            // For example, "a" + separator + " detail " becomes "detail". If the separator ends
            // the string, the result is "", which is returned rather than the full string.
            stripped = string.substring(index + separator.length()).trim();
        }
        return stripped != null ? stripped : string;
    }

    public static boolean isInterruptedException(Exception e)
    {
        Throwable current = e;
        while (current != null)
        {
            if (current instanceof InterruptedException)
            {
                return true;
            }
            // A null cause ends the walk, so a null exception or a chain with no match returns
            // false.
            current = current.getCause();
        }
        return false;
    }

    public static InterruptedException getInterruptedException(Exception e)
    {
        Throwable current = e;
        while (current != null)
        {
            if (current instanceof InterruptedException)
            {
                return (InterruptedException) current;
            }
            current = current.getCause();
        }
        return null;
    }

    public static Throwable getActualCause(Exception e)
    {
        if (e instanceof ExecutionException)
        {
            // Only one layer is unwrapped, and the result is null if the ExecutionException
            // carries no cause.
            return e.getCause();
        }
        return e;
    }
    
    public static boolean isConnectException(Exception e)
    {
        Throwable current = e;
        while (current != null)
        {
            if (current instanceof ConnectException)
            {
                return true;
            }
            current = current.getCause();
        }
        return false;
    }

    public static ConnectException getConnectException(Exception e)
    {
        Throwable current = e;
        while (current != null)
        {
            if (current instanceof ConnectException)
            {
                return (ConnectException) current;
            }
            current = current.getCause();
        }
        return null;
    }    
    
    public static boolean contains(Throwable t, Class<?> className)
    {
        Throwable current = t;
        while (current != null)
        {
            // isInstance also matches subclasses of the given class.
            if (className.isInstance(current))
            {
                return true;
            }
            current = current.getCause();
        }
        return false;
    }

    public static Throwable getContained(Throwable t, Class<?> className)
    {
        Throwable current = t;
        while (current != null)
        {
            if (className.isInstance(current))
            {
                return current;
            }
            current = current.getCause();
        }
        return null;
    }
    
    public static boolean containsMessage(Throwable t, String message)
    {
        // The search text and each message go through the same normalization, so the substring
        // test compares like with like. Links with null messages are skipped.
        message = StringUtil.normalize(message, StringUtil.LOWER);
        Throwable current = t;
        while (current != null)
        {
            String currentMessage = current.getMessage();
            if (currentMessage != null)
            {
                currentMessage = StringUtil.normalize(currentMessage, StringUtil.LOWER);
                if (currentMessage.contains(message))
                {
                    return true;
                }
            }
            current = current.getCause();
        }
        return false;
    }
}
