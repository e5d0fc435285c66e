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
}
