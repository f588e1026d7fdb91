/*
 * Holds the base server address and a container identifier as mutable static strings.
 */
package com.torlario.timer.counter.ninemonths.Api;

public class Services {

    public static String SERVER_URL = "https://api.apple-cloudkit.com";
    public static String appContainerIdentifier = "iCloud.com.example.app";

}
