package com.hd.dubai.wallpaper.dubaicity.wallpapers;

public class advisors {

    long certify, chang, amateurs, likely, norway, exploring;
    String mahanth, alzheimer;

    /**
     * True only if the whole string parses as a long. Empty, null or out-of-range input gives
     * false, and a leading sign is accepted.
     */
    public boolean isNumeric(String str){
        try{
            long d = Long.parseLong(str);
        } catch(NumberFormatException nfe){
            return false;
        }
        return true;
    }

    public advisors(String enjoy){
        String s1 = enjoy;
        String echo[] = s1.split(",");

        // Needs at least eight comma-separated fields. split drops trailing empty fields, so a
        // line ending in commas can fall short and get the defaults.
        if (echo.length > 7) {

            if (isNumeric(echo[0].replace(" ", "")) && isNumeric(echo[1].replace(" ", "")) && isNumeric(echo[2].replace(" ", "")) && isNumeric(echo[3].replace(" ", "")) && isNumeric(echo[4].replace(" ", "")) && isNumeric(echo[5].replace(" ", ""))) {
                // Example: "10, 20, 30, 4, 0, 6, ABC, x" gives 10, 20, 30, 4, norway 1, 6, "abc"
                // and "x".
                this.certify = Long.parseLong(echo[0].replace(" ", ""));
                this.chang = Long.parseLong(echo[1].replace(" ", ""));
                this.amateurs = Long.parseLong(echo[2].replace(" ", ""));
                this.likely = Long.parseLong(echo[3].replace(" ", ""));
                this.norway = Long.parseLong(echo[4].replace(" ", ""));
                // Clamped to at least 1 on an accepted line, but left at 0 when the line is
                // rejected.
                if (this.norway < 1) {
                    this.norway = 1;
                }
                this.exploring = Long.parseLong(echo[5].replace(" ", ""));
                this.mahanth = echo[6].replace(" ", "").toLowerCase();
                this.alzheimer = echo[7].replace(" ", "");
            } else {
                this.certify = 0;
                this.chang = 0;
                this.amateurs = 0;
                this.likely = 0;
                this.norway = 0;
                this.exploring = 0;
                this.mahanth = "";
                this.alzheimer = "";
            }

        } else {
            this.certify = 0;
            this.chang = 0;
            this.amateurs = 0;
            this.likely = 0;
            this.norway = 0;
            this.exploring = 0;
            this.mahanth = "";
            this.alzheimer = "";
        }


    }
}
