/*
 * Case-insensitive glob matching: matchesGlob lowercases the pattern and turns it into an anchored
 * Java regular expression with toRegex. It then tests the lowercased value against that expression
 * with String.matches.
 */
package com.renretro.config.common.util;

import unnamed.StringDecoder;

/**
 * Util for * wildcard matching.
 * 
 */
public class Wildcards
{
    private Wildcards()
    {
    }

    private static String toRegex(String glob)
    {
        StringBuffer regex = new StringBuffer(glob.length());

        // The ^ here and the closing $ force the whole value to match, not just a substring.
        regex.append('^');

        for (int i = 0, n = glob.length(); i < n; i++)
        {
            switch (glob.charAt(i))
            {
            case '*':
                regex.append(StringDecoder.decode(""));
                break;
            // A question mark stands for exactly one character.
            case '?':
                regex.append(".");
                break;
            // escape special regex chars
            case '\\':
                regex.append('\\');

                // A backslash emits a backslash plus the following character unchanged, so glob
                // a\*b gives ^a\*b$, which matches a literal star.
                if (i + 1 < n)
                {
                    regex.append(glob.charAt(i + 1));
                    ++i;
                }
                break;
            case '^':
            case '.':
            case '$':
            case '|':
            case '+':
            case '(':
            case ')':
            case '{':
            case '}':
            case '[':
            case ']':
                // Regex metacharacters are escaped so they match literally; for example, file.txt
                // becomes ^file\.txt$.
                regex.append('\\');
                regex.append(glob.charAt(i));
                break;
            default:
                regex.append(glob.charAt(i));
            }
        }

        regex.append('$');

        return regex.toString();
    }

    public static boolean matchesGlob(String globPattern, String value)
    {
        String regexPattern = toRegex(globPattern.toLowerCase());
        return value.toLowerCase().matches(regexPattern);
    }
}
