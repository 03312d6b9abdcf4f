package com.Dorvero.computerlauncher.recoveryapps_DB;

/**
 * A cached server response, stored under a name such as "appThems".
 */
public class recoveryapps_ResponsesTable {

    /**
     * name is the key a cached response is looked up by.
     */
    public String name, response;
}
