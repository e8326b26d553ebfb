/*
 * Parses XML from an input stream with Android's pull parser into lists of model objects. One
 * method builds FirmwareInfo entries from item elements, and the other builds Version entries from
 * version elements. Both run the same event loop: create a fresh list on the start-document event,
 * open a new object on a matching start tag, fill it from the text of known child tags, and append
 * it when the matching end tag arrives. Each method closes the stream itself whether it succeeds
 * or fails. Any exception makes it return null instead of a partial list.
 */
package com.brarero.otdr_5000.xml;

import android.util.Xml;

import com.brarero.otdr_5000.Version;
import com.brarero.otdr_5000.model.upgrade.FirmwareInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PullXMLReader {


    /**
     * Returns one FirmwareInfo per item element, in document order. A document with no item
     * elements yields an empty list, and malformed XML or a read error yields null. Tag names are
     * compared ignoring case, so ITEM or Item also count.
     */
    public static List<FirmwareInfo> readFirmwareXML(InputStream xml) {
        List<FirmwareInfo> upgrades = null;
        FirmwareInfo upgrade = null;
        XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        try {
            pullParser.setInput(xml, "UTF-8"); // 设置输入流 并指明编码方式

            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The first event after setInput is START_DOCUMENT, so the list exists
                        // before any item end tag tries to add to it.
                        upgrades = new ArrayList<FirmwareInfo>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if (name.equalsIgnoreCase("item")) {
                            // A new item start tag replaces any unfinished entry, which is then
                            // dropped without being added.
                            upgrade = new FirmwareInfo();
                        } else if (upgrade != null) {
                            // Child tags seen while no item is open are ignored. nextText reads
                            // the element's text and leaves the parser on its end tag, and it
                            // throws if the element holds child elements, which sends the whole
                            // parse to null. A repeated child tag overwrites the earlier value,
                            // and unrecognised tags are skipped.
                            if (name.equalsIgnoreCase("name")) {
                                upgrade.setName(pullParser.nextText());
                            } else if (name.equalsIgnoreCase("name-en")) {
                                upgrade.setNameEn(pullParser.nextText());
                            } else if (name.equalsIgnoreCase("type")) {
                                upgrade.setType(pullParser.nextText());
                            } else if (name.equalsIgnoreCase("desc")) {
                                upgrade.setDesc(pullParser.nextText());
                            } else if (name.equalsIgnoreCase("url")) {
                                upgrade.setUrl(pullParser.nextText());
                            } else if (name.equalsIgnoreCase("url1")) {
                                upgrade.setUrl1(pullParser.nextText());
                            } else if (name.equalsIgnoreCase("log")) {
                                upgrade.setLog(pullParser.nextText());
                            } else if (name.equalsIgnoreCase("log-en")) {
                                upgrade.setLogEn(pullParser.nextText());
                            } else if (name.equalsIgnoreCase("md5")) {
                                upgrade.setMd5(pullParser.nextText());
                            } else if (name.equalsIgnoreCase("filename")) {
                                upgrade.setFilename(pullParser.nextText());
                            } else if (name.equalsIgnoreCase("filename1")) {
                                upgrade.setFilename1(pullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Field end tags never reach here, because nextText already stopped on
                        // them and next moves past. Clearing upgrade means a new item must start
                        // before more fields are recorded.
                        if (pullParser.getName().equalsIgnoreCase("item")
                                && upgrade != null) {
                            upgrades.add(upgrade);
                            upgrade = null;
                        }
                        break;
                }
                eventType = pullParser.next();//读取下一个事件

            }
            // The stream is closed on success here, and in the catch block if an exception is
            // thrown.
            xml.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                xml.close();
            } catch (Exception ignored) {}
            // Items parsed before the failure are discarded, so the caller sees null rather than a
            // partial list.
            return null;
        }
        return upgrades;
    }


    /**
     * Uses the same loop as readFirmwareXML but collects Version objects from version elements
     * with code and updatetype children. It returns an empty list when none appear and null on any
     * failure.
     */
    public static List<Version> readXMLForVersion(InputStream xml) {
        List<Version> versions = null;
        Version version = null;
        XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        try {
            pullParser.setInput(xml, "UTF-8"); // 设置输入流 并指明编码方式

            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        versions = new ArrayList<Version>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if (name.equalsIgnoreCase("version")) {
                            version = new Version();
                        } else if (version != null) {
                            if (name.equalsIgnoreCase("code")) {
                                version.setCode(pullParser.nextText());
                            } else if (name.equalsIgnoreCase("updatetype")) {
                                // A failure while reading or setting updatetype is swallowed on
                                // its own, so the version is still added when its end tag arrives.
                                try {
                                    version.setUpdatetype(pullParser.nextText());
                                } catch (Exception e) {}
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (pullParser.getName().equalsIgnoreCase("version")
                                && version != null) {
                            versions.add(version);
                            version = null;
                        }
                        break;
                }
                eventType = pullParser.next();//读取下一个事件
            }
            xml.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                xml.close();
            } catch (Exception ignored) {}
            return null;
        }
        return versions;
    }

}
