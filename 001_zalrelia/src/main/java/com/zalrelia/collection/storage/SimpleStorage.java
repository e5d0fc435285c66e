/*
 * Keeps string properties in memory and writes them to the file in batches. open must run first:
 * it clears any previous content and reloads the file. Every setter goes through
 * setStringProperty, and clearProperty through changed, which counts edits and calls save once the
 * count reaches the cache size. close always calls save.
 */
package com.zalrelia.collection.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Properties kept in a file. Open loads the file; changes are written back once the cache size
 * of them is reached (every change when the cache size is 0 or less) and at close.
 */
public class SimpleStorage
{
    private File file;
    private Properties properties = new Properties();
    private int cacheSize;
    /**
     * Edits since the last save; open and save reset it to 0.
     */
    private int changes;

    public SimpleStorage(File file)
    {
        this.file = file;
    }

    public File getFile()
    {
        return file;
    }

    public void setCacheSize(int cacheSize)
    {
        this.cacheSize = cacheSize;
    }

    public synchronized void open() throws IOException
    {
        properties.clear();
        changes = 0;
        // A missing file leaves the properties empty; the first save creates it.
        if (file.isFile())
        {
            InputStream is = new FileInputStream(file);
            try
            {
                properties.load(is);
            }
            finally
            {
                is.close();
            }
        }
    }

    public synchronized void close() throws IOException
    {
        // This saves even when no edits are pending, rewriting the whole file.
        save();
    }

    private void save() throws IOException
    {
        OutputStream os = new FileOutputStream(file);
        try
        {
            properties.store(os, null);
        }
        finally
        {
            os.close();
        }
        changes = 0;
    }

    private void changed() throws IOException
    {
        // With a cache size of 3, the third edit makes changes 3 and saves. With 0, the first edit
        // makes changes 1, which is at least 0, so every edit saves.
        if (++changes >= cacheSize)
            save();
    }

    public synchronized String getStringProperty(String key, String defaultValue)
    {
        return properties.getProperty(key, defaultValue);
    }

    public synchronized void setStringProperty(String key, String value) throws IOException
    {
        properties.setProperty(key, value);
        changed();
    }

    public int getIntegerProperty(String key, int defaultValue)
    {
        String value = getStringProperty(key, null);
        // A stored value that is not a decimal int throws NumberFormatException instead of giving
        // the default.
        return value != null ? Integer.parseInt(value) : defaultValue;
    }

    public void setIntegerProperty(String key, int value) throws IOException
    {
        setStringProperty(key, Integer.toString(value));
    }

    public void setLongProperty(String key, long value) throws IOException
    {
        setStringProperty(key, Long.toString(value));
    }

    public synchronized void clearProperty(String key) throws IOException
    {
        // Removing a key that is absent counts no edit.
        if (properties.remove(key) != null)
            changed();
    }
}
