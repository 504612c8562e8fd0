/*
 * Describes one entry of the dashboard reply's game list: names, open and close times, three more
 * time strings, market status, result and a list of chart rows. Gson fills it from JSON keys equal
 * to the field names, such as game_name and open_time. Being Serializable, it can be written with
 * Java serialization, which succeeds only if the chart list and every DashboardGameResult in it
 * are serializable too.
 */
package com.zenvetec.matka365.model;

import java.io.Serializable;
import java.util.List;

public class DashboardGame implements Serializable {
    private String time1,time2,time;
    public String getTime1() {
        return time1;
    }

    public DashboardGame(String game_name, String game_name_hindi, String open_time, String close_time,String time ,String time1,String time2,String market_status, String result, List<DashboardGameResult> chart) {
        this.game_name = game_name;
        this.game_name_hindi = game_name_hindi;
        this.open_time = open_time;
        this.close_time = close_time;
        this.time = time;
        this.time1 = time1;
        this.time2 = time2;
        this.market_status = market_status;
        this.result = result;
        this.chart = chart;
    }

    public String getTime2() {
        return time2;
    }

    public String getTime() {
        return time;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_name_hindi() {
        return game_name_hindi;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getMarket_status() {
        return market_status;
    }

    public String getResult() {
        return result;
    }

    public List<DashboardGameResult> getChart() {
        return chart;
    }

    private String game_name,game_name_hindi,open_time,close_time,market_status,result;
    private List<DashboardGameResult> chart;
}
