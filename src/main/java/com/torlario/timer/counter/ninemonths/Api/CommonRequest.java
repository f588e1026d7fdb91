/*
 * Body of the CloudKit records query: names the record type to query.
 */
package com.torlario.timer.counter.ninemonths.Api;

public class CommonRequest {

    public Query query;

    public CommonRequest(String recordType) {
        query = new Query();
        query.recordType = recordType;
    }

    public static class Query {
        public String recordType;
    }
}
