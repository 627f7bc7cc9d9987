/*
 * Parses one comma-separated line into six long values (maxImpressions, chang, maxClicks,
 * skipFirst, showEvery, maxCap) and two strings (network, adUnitId). All spaces are stripped from
 * each field before parsing. If the line is too short or any of the six numeric fields fails to
 * parse, every number is 0 and both strings are empty.
 */
package com.hd.dubai.wallpaper.dubaicity.wallpapers;

public class advisors {

    long maxImpressions, chang, maxClicks, skipFirst, showEvery, maxCap;
    String network, adUnitId;

    /**
     * Returns true only when the whole string parses as a long, so empty strings, decimals and
     * values outside the long range all give false.
     */
    public boolean isNumeric(String str){
        try{
            long d = Long.parseLong(str);
        } catch(NumberFormatException nfe){
            return false;
        }
        return true;
    }

    public advisors(String line){
        String fields[] = line.split(",");

        // At least eight fields are required and any fields after the eighth are ignored. split
        // drops trailing empty strings, so "1,2,3,4,5,6,a," yields seven fields and takes the
        // default branch.
        if (fields.length > 7) {

            // All six numbers are checked before any is assigned, so one bad value gives the full
            // default set rather than a partial mix. Fields 6 and 7 are not checked and may be
            // empty.
            if (isNumeric(fields[0].replace(" ", "")) && isNumeric(fields[1].replace(" ", "")) && isNumeric(fields[2].replace(" ", "")) && isNumeric(fields[3].replace(" ", "")) && isNumeric(fields[4].replace(" ", "")) && isNumeric(fields[5].replace(" ", ""))) {
                // Example: "10, 20, 30, 4, 0, 6, ABC, x" gives 10, 20, 30, 4, showEvery 1, 6, "abc"
                // and "x".
                this.maxImpressions = Long.parseLong(fields[0].replace(" ", ""));
                this.chang = Long.parseLong(fields[1].replace(" ", ""));
                this.maxClicks = Long.parseLong(fields[2].replace(" ", ""));
                this.skipFirst = Long.parseLong(fields[3].replace(" ", ""));
                this.showEvery = Long.parseLong(fields[4].replace(" ", ""));
                // The lower bound of 1 applies only on this parsed path. Both default branches
                // leave showEvery at 0.
                if (this.showEvery < 1) {
                    this.showEvery = 1;
                }
                this.maxCap = Long.parseLong(fields[5].replace(" ", ""));
                this.network = fields[6].replace(" ", "").toLowerCase();
                this.adUnitId = fields[7].replace(" ", "");
            } else {
                this.maxImpressions = 0;
                this.chang = 0;
                this.maxClicks = 0;
                this.skipFirst = 0;
                this.showEvery = 0;
                this.maxCap = 0;
                this.network = "";
                this.adUnitId = "";
            }

        } else {
            this.maxImpressions = 0;
            this.chang = 0;
            this.maxClicks = 0;
            this.skipFirst = 0;
            this.showEvery = 0;
            this.maxCap = 0;
            this.network = "";
            this.adUnitId = "";
        }


    }
}
