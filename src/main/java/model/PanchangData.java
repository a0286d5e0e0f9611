/*
 * Plain holder of one day's values, kept entirely as strings in public mutable fields, with no
 * logic or validation; every field stays null until something assigns it.
 */
package model;

/**
 * One day of the LanvomexInfo table (see LanvomexDatabase_Impl for its columns).
 */
public class PanchangData {

    public String amonth;
    public String pmonth;
    public String paksh;
    public String tithi;
    public String tithiTime;
    public String nakshtraName;
    public String nakshtraTime;
    public String yogaName;
    public String yogaTime;
    public String karanName;
    public String karanTime;
    public String moonsignEntryTime;
    public String moonsign;
    public String kaliyugVarsh;
    public String shakaSamvata;
    public String vikramSamvata;
    public String ayan;
    public String rutu;
    public String dinvishesh;
}
