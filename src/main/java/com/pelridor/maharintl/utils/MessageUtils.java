/*
 * Builds a "Buy …" label for a purchase from a PurchaseInfo value holder, choosing which fields to
 * join by the purchase type. PurchaseInfo is an inner, non-static class, so instances are created
 * through an existing MessageUtils, as in utils.new PurchaseInfo(...).
 */
package com.pelridor.maharintl.utils;

import android.content.Context;
import android.util.Log;

public class MessageUtils {
    private String tag = "MessageUtils";

    private Context context;

    public MessageUtils(Context context) {
        this.context = context;
    }

    /**
     * Holds the five strings of one purchase; description is stored but has no getter.
     */
    public  class PurchaseInfo {
        String type;
        String packageName;
        String name;
        String title;
        String description;

        public PurchaseInfo( String type,String packageName, String name, String title, String description) {
            this.type = type;
            this.packageName = packageName;
            this.name = name;
            this.title = title;
            this.description = description;
        }

        public  String getType(){
            return  type;
        }
        public  String getPackageName(){
            return  packageName;
        }
        public String getName(){
            return name;
        }
        public String  getTitle(){
            return  title;
        }

    }

    public String buildPurchaseTitle(PurchaseInfo info){

        Log.i(tag,"Purchase Type " + info.getType() );
        // A String switch throws NullPointerException on a null type, and matching is exact and
        // case-sensitive, so "Package" falls to default.
        switch (info.getType()){

            // Title "Gold" with package name "Monthly" gives "Buy Gold-Monthly".
            case  "package":
                return  "Buy "+
                        info.getTitle() +
                        "-" + info.getPackageName() ;

            // Download and streaming purchases put name after the dash instead of packageName.
            case  "download":
                return  "Buy "+
                        info.getTitle() +
                        "-" + info.getName() ;

            case  "streaming":
                return "Buy " +
                        info.getTitle() +
                        "-"+ info.getName() ;

            // Any other type yields the literal "Default" rather than a title.
            default:
                return "Default";

        }
    }

}
