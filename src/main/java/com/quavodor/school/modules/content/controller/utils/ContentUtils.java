/*
 * Pulls resource URLs out of an HTML string with Jsoup: image sources, stylesheet link targets and
 * the sources of audio elements. Each method parses the string afresh and returns a new list in
 * document order. Any URL containing "ckeditor" is left out. The methods share no state, so they
 * can be called in any order.
 */
package com.quavodor.school.modules.content.controller.utils;

import android.text.TextUtils;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ContentUtils {
    //method to parse image src
    public static ArrayList<String> parseImageTag(String html){
        ArrayList<String> strUrl = new ArrayList<String>();
        // Jsoup recovers what it can from malformed markup, so broken HTML still yields whatever
        // img tags it finds, and an empty string gives an empty list.
        Document htmlDoc = Jsoup.parse(html); //preparsing HTML or xml
        // Any element with a src attribute is selected, and then only img tags are kept. Whether
        // the src holds an http URL, base64 data or a relative path, it is added exactly as
        // written.
        Elements elements = htmlDoc.select("[src]");
        for(Element element :elements) {
            if(element.tagName().equals("img")){
                if (!element.attr("src").contains("ckeditor")){
                    if(element.attr("src").contains("http")) {
                        strUrl.add(element.attr("src"));
                    }else if(element.attr("src").contains("base64")){
                        strUrl.add(element.attr("src"));
                    }else{
                        strUrl.add(element.attr("src"));
                    }
                }else{
                    continue;
                }
            }
        }
        return strUrl;
    }

    //method to get link details
    public static ArrayList<String> pareStylesheetHtmlTags(String html){
        ArrayList<String> strUrl = new ArrayList<String>();
        Document doc = Jsoup.parse(html);
        // Only link tags count, and only when their attribute text mentions stylesheet, e.g.
        // rel="stylesheet". Their href is then added as written unless it contains ckeditor.
        Elements links = doc.select("[href]");
        for(Element link :links){
            if(link.tagName().equals("link")){
                Attributes attributes = link.attributes();
                if(attributes != null && !TextUtils.isEmpty(attributes.html())){
                    if(attributes.html().contains("stylesheet"))
                    if (!link.attr("href").contains("ckeditor")){
                        if(link.attr("href").contains("http")) {
                            strUrl.add(link.attr("href"));
                        }else{
                            strUrl.add(link.attr("href"));
                        }
                    }
                }
            }
        }
        return strUrl;
    }

    /***
     * method to parse the source url for type "audio/"
     * @param html : html value
     * @return : audio source url
     */
    public static ArrayList<String> parseHtmlAudioControlsTags(String html){
        ArrayList<String> strUrl = new ArrayList<String>();
        Document htmlDoc = Jsoup.parse(html); //preparsing HTML or xml
        // Only source elements whose type contains audio/, e.g. audio/mpeg, are kept. A source
        // with an empty or missing type is skipped, and the src of a kept element is added as
        // written unless it contains ckeditor.
        Elements elements = htmlDoc.select("source");
        for(Element element :elements) {
            Attributes tagAttributes = element.attributes();
            if(tagAttributes != null){
                String audioType = tagAttributes.get("type");
                if(!TextUtils.isEmpty(audioType)){
                    if(audioType.contains("audio/")){
                        if(element.tagName().equals("source")){
                            if (!element.attr("src").contains("ckeditor")){
                                if(element.attr("src").contains("http")) {
                                    strUrl.add(element.attr("src"));
                                }else if(element.attr("src").contains("base64")){
                                    strUrl.add(element.attr("src"));
                                }else{
                                    strUrl.add(element.attr("src"));
                                }
                            }else{
                                continue;
                            }
                        }
                    }
                }
            }
        }
        return strUrl;
    }

}
