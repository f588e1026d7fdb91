/*
 * Reply of the CloudKit records query: the records, each with its number (fields.ID.value) and the
 * track's link (fields.link.value).
 */
package com.torlario.timer.counter.ninemonths.Api;

import java.util.List;

public class CommonVideoResponse {

    public List<Record> records;

    public static class Record {
        public String recordName;
        public Fields fields;
    }

    public static class Fields {
        public NumberField ID;
        public TextField link;
    }

    public static class NumberField {
        public Long value;
    }

    public static class TextField {
        public String value;
    }
}
