package com.zalrelia;

/**
 * Title box printed by the programs when they start.
 */
public class Banner
{
    public static void show(String title)
    {
        Environment.printBanner(title);
    }

    /**
     * The line break of this platform, for texts made of several lines.
     */
    public static String lineBreak()
    {
        return System.lineSeparator();
    }
}
