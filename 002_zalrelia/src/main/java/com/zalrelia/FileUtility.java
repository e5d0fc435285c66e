/*
 * Static file helpers with no shared state: path arithmetic on absolute path strings, an ls -l
 * style listing line, routines that empty and remove a directory or drop files by age measured
 * with SimpleTime.currentTimeMillis(), and a main that turns a text file into Java string-literal
 * lines.
 */
package com.zalrelia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtility
{
/**
 * Cuts the absolute path at its last separator, so /a/b/c gives /a/b; a path with no separator
 * returns the same File object.
 */
public static File moveUp(java.io.File file)
  {
  String s;
  int i;

  s = file.getAbsolutePath();
  i = s.lastIndexOf(File.separator);
  if (i >= 0)
    return new File(s.substring(0, i));
  return file;
  }

public static boolean contains(File p, File c)
  {
  String parent;
  String child;

  parent = p.getAbsolutePath();
  child = c.getAbsolutePath();
  // Adding the separator before the prefix test stops /a/bc from counting as inside /a/b, and an
  // equal path counts as contained. Paths are compared as text, so .. segments are not resolved.
  return child.equals(parent)
    || child.startsWith(parent.endsWith(File.separator) ? parent : parent + File.separator);
  }

public static void listFile(File file, PrintWriter writer)
  {
  Date date;
  SimpleDateFormat formatter;
  String strDate;
  long nSize;
  String strSize;

  date = new Date(file.lastModified());
  // hh is the 12-hour clock, and no am/pm marker is printed.
  formatter = new SimpleDateFormat("MMM dd hh:mm", Locale.ENGLISH);
  strDate = formatter.format(date);
  nSize = file.length();
  strSize = Long.toString(nSize);
  // Left-pads the size to 8 characters; longer sizes print in full.
  while (strSize.length() < 8)
    strSize = " " + strSize;
  writer.print(file.isDirectory() ? 'd' : '-');
  writer.print("rw-rw-rw-");
  writer.print(" ");
  writer.print("  1");
  writer.print(" ");
  writer.print("user    ");
  writer.print(" ");
  writer.print("group   ");
  writer.print(" ");
  writer.print(strSize);
  writer.print(" ");
  writer.print(strDate);
  writer.print(" ");
  writer.print(file.getName());
  writer.print("\n");
  }

public static boolean delete(File directory)
  {
  String[] listFile;
  File file;
  int i;
  int nFile;

  listFile = directory.list();
  // list() returns null for a non-directory or an I/O error, which is treated as no entries.
  nFile = (listFile == null ? 0 : listFile.length);
  for (i = 0; i < nFile; i++)
    {
    file = new File(directory, listFile[i]);
    // Only direct entries are removed: a non-empty subdirectory fails File.delete, and the first
    // failure returns false, leaving later entries and the directory in place.
    if (!file.delete())
      {
      System.out.println("FileUtility.delete : fail to delete file(" + file.getName()
        + ") !");
      return false;
      }
    }
  if (!directory.delete())
    {
    System.out.println("FileUtility.delete : fail to delete directory(" + directory.getName()
      + ") !");
    return false;
    }
  return true;
  }

public static boolean clearLog(File logDirectory, long lTimespan)
  {
  SimpleTime time;
  String strDate;
  File file;

  time = new SimpleTime();
  // Targets one file only, named by SimpleTime.formatDate() for the instant lTimespan ms ago plus
  // .log. It returns false if that file is missing, is not a regular file, or cannot be deleted.
  time.setMilliseconds(SimpleTime.currentTimeMillis() - lTimespan);
  strDate = time.formatDate();
  strDate = strDate + ".log";
  file = new File(logDirectory, strDate);
  if (!file.exists())
    return false;
  if (!file.isFile())
    return false;
  if (!file.delete())
    return false;
  return true;
  }

public static void clearFile(File directory, long lTimespan)
  {
  long lCurrent;
  String[] listFile;
  File file;
  int i;

  lCurrent = SimpleTime.currentTimeMillis();
  listFile = directory.list();
  for (i = 0; listFile != null && (i < listFile.length); i++)
    {
    file = new File(directory, listFile[i]);
    if (!file.exists())
      continue;
    if (!file.isFile())
      continue;
    // With lTimespan 60000, a file modified exactly 60000 ms before lCurrent is deleted.
    // Subdirectories are skipped, and deletion failures are ignored.
    if (file.lastModified() + lTimespan <= lCurrent)
      {
      if (!file.delete())
        {
        }
      }
    }
  }

public static void main(String[] arrArguments)
  {
  if (arrArguments.length != 1)
    {
    System.out.println("java com.zalrelia.FileUtility [html file]");
    return;
    }
  try
    {
    FileReader fileReader;
    BufferedReader bufferedReader;
    FileWriter writer;
    String strFile;
    String strLine;

    fileReader = new FileReader(arrArguments[0]);
    bufferedReader = new BufferedReader(fileReader);
    strFile = "";
    while ((strLine = bufferedReader.readLine()) != null)
      {
      System.out.println(strLine);
      // Each line becomes a quoted literal with double quotes escaped, ending in an escaped CRLF,
      // a plus and a real CRLF: a"b turns into "a\"b\r\n" +. Output goes to the input path plus
      // .string.
      strFile = strFile + "\"";
      for (int i = 0; i < strLine.length(); i++)
        {
        if (strLine.charAt(i) == '\"')
          strFile += "\\\"";
        else
          strFile += strLine.charAt(i);
        }
      strFile += "\\r\\n\" + \r\n";
      }
    bufferedReader.close();
    fileReader.close();
    writer = new FileWriter(arrArguments[0] + ".string");
    writer.write(strFile);
    writer.close();
    return;
    }
  catch (Exception e)
    {
    System.out.println("FileUtility.main : " + e.getMessage());
    System.out.println("FileUtility.main : unexpected exit !");
    }
  }

}
