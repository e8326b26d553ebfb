/*
 * Parses firmware and version lists out of an XML stream with Android's pull parser. Both methods
 * run the same event loop. The list is created at START_DOCUMENT. A start tag for the record
 * element begins a new object, and child tags matched without regard to case fill its fields. The
 * record's end tag appends it to the list. Each method closes the stream on both success and
 * failure, and returns null when any exception escapes the loop.
 */
package com.brarero.otdr.xml;

import android.util.Xml;

import com.brarero.otdr.Version;
import com.brarero.otdr.model.upgrade.FirmwareInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PullXMLReader {

    /**
     * Example: an item element holding name "A" and md5 "x" yields one FirmwareInfo with only
     * those two fields set. A document with no item elements yields an empty list. Callers must
     * tell a null result (read or parse error) apart from an empty list.
     */
    public static List<FirmwareInfo> readFirmwareXML(InputStream inStream) {
        XmlPullParser parser = Xml.newPullParser();
        // Stays null until the START_DOCUMENT event, which getEventType reports first for a
        // freshly set input.
        List<FirmwareInfo> apps = null;
        FirmwareInfo curInfo = null;

        try {
            parser.setInput(inStream, "UTF-8");
            int event = parser.getEventType();//产生第一个事件

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {

                    case XmlPullParser.START_DOCUMENT:
                        //文档开始，创建列表
                        apps = new ArrayList<FirmwareInfo>();
                        break;

                    case XmlPullParser.START_TAG:
                        //获取解析XML标签的名称
                        String tagName = parser.getName();
                        // A second item start before the first one closes replaces curInfo, so the
                        // unfinished record is dropped.
                        if (tagName.equalsIgnoreCase("item")) {
                            curInfo = new FirmwareInfo();
                        } else if (curInfo != null) {
                            if (tagName.equalsIgnoreCase("name")) {
                                // nextText leaves the parser on the child's END_TAG, and the
                                // next() call below moves past it. Because of this the END_TAG
                                // case only ever sees tags whose text was not read here.
                                curInfo.setName(parser.nextText());
                            } else if (tagName.equalsIgnoreCase("name-en")) {
                                curInfo.setNameEn(parser.nextText());
                            } else if (tagName.equalsIgnoreCase("type")) {
                                curInfo.setType(parser.nextText());
                            } else if (tagName.equalsIgnoreCase("desc")) {
                                curInfo.setDesc(parser.nextText());
                            } else if (tagName.equalsIgnoreCase("url")) {
                                curInfo.setUrl(parser.nextText());
                            }else if (tagName.equalsIgnoreCase("url1")) {
                                curInfo.setUrl1(parser.nextText());
                            } else if (tagName.equalsIgnoreCase("log")) {
                                curInfo.setLog(parser.nextText());
                            } else if (tagName.equalsIgnoreCase("log-en")) {
                                curInfo.setLogEn(parser.nextText());
                            } else if (tagName.equalsIgnoreCase("md5")) {
                                curInfo.setMd5(parser.nextText());
                            } else if (tagName.equalsIgnoreCase("filename")) {
                                curInfo.setFilename(parser.nextText());
                            }else if (tagName.equalsIgnoreCase("filename1")) {
                                curInfo.setFilename1(parser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The null check covers a stray item end tag that has no matching start.
                        if (parser.getName().equalsIgnoreCase("item") && curInfo != null) {
                            apps.add(curInfo);
                            curInfo = null;
                        }
                }
                //继续往下解析
                event = parser.next();
            }


            // The stream is closed on success here, and in the catch block on an exception.
            inStream.close();
            return apps;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                inStream.close();
            } catch (Exception ignored) {}
        }

        // Reached only after an exception, once the stream close has been attempted.
        return null;
    }

    /**
     * Same loop as readFirmwareXML, but it builds Version objects from version elements and their
     * code and updatetype children.
     */
    public static List<Version> readXMLForVersion(InputStream inStream) {
        XmlPullParser parser = Xml.newPullParser();
        List<Version> versions = null;
        Version curVeriosn = null;

        try {
            parser.setInput(inStream, "UTF-8");
            int event = parser.getEventType();//产生第一个事件

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {

                    case XmlPullParser.START_DOCUMENT:
                        //文档开始，创建列表
                        versions = new ArrayList<Version>();
                        break;

                    case XmlPullParser.START_TAG:
                        //获取解析XML标签的名称
                        String tagName = parser.getName();
                        if (tagName.equalsIgnoreCase("version")) {
                            curVeriosn = new Version();
                        } else if (curVeriosn != null) {
                            if (tagName.equalsIgnoreCase("code")) {
                                curVeriosn.setCode(parser.nextText());
                            } else if (tagName.equalsIgnoreCase("updatetype")) {
                            	// The exception is caught locally so that a bad updatetype value
                            	// does not reach the outer catch, which would throw away the whole
                            	// list.
                            	try{
                            		curVeriosn.setUpdatetype(parser.nextText());
                            	} catch(Exception e) {
                        		}
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("version") && curVeriosn != null) {
                            versions.add(curVeriosn);
                            curVeriosn = null;
                        }
                }
                //继续往下解析
                event = parser.next();
            }


            // Closed here on success; the catch block below closes it on failure.
            inStream.close();
            return versions;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                inStream.close();
            } catch (Exception ignored) {}
        }

        return null;
    }
}
