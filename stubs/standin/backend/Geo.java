// Stand-in for the app's server: its area table (country / province / city / district with ids and the
// centre of each district) used to turn coordinates into a position and to measure match distances.
// Ids follow the national administrative division codes; the country China is 1.
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Geo {

    static final int CHINA_ID = 1;
    static final String CHINA = "中国";

    /** One district with its parents and centre. */
    static final class Place {
        final int provinceId;
        final String province;
        final int cityId;
        final String city;
        final int districtId;
        final String district;
        final double lat;
        final double lng;

        Place(int provinceId, String province, int cityId, String city, int districtId, String district, double lat, double lng) {
            this.provinceId = provinceId;
            this.province = province;
            this.cityId = cityId;
            this.city = city;
            this.districtId = districtId;
            this.district = district;
            this.lat = lat;
            this.lng = lng;
        }

        Db.Area toArea() {
            Db.Area a = new Db.Area();
            a.countryId = CHINA_ID;
            a.country = CHINA;
            a.provinceId = provinceId;
            a.province = province;
            a.cityId = cityId;
            a.city = city;
            a.districtId = districtId;
            a.district = district;
            return a;
        }
    }

    static final List<Place> PLACES = new ArrayList<>();
    static final Map<Integer, Place> BY_DISTRICT = new LinkedHashMap<>();

    private static void add(int pId, String p, int cId, String c, int dId, String d, double lat, double lng) {
        Place place = new Place(pId, p, cId, c, dId, d, lat, lng);
        PLACES.add(place);
        BY_DISTRICT.put(dId, place);
    }

    static {
        add(110000, "北京市", 110100, "北京市", 110101, "东城区", 39.9288, 116.4163);
        add(110000, "北京市", 110100, "北京市", 110105, "朝阳区", 39.9215, 116.4431);
        add(110000, "北京市", 110100, "北京市", 110108, "海淀区", 39.9593, 116.2981);
        add(310000, "上海市", 310100, "上海市", 310104, "徐汇区", 31.1886, 121.4365);
        add(310000, "上海市", 310100, "上海市", 310106, "静安区", 31.2290, 121.4480);
        add(310000, "上海市", 310100, "上海市", 310115, "浦东新区", 31.2213, 121.5440);
        add(440000, "广东省", 440100, "广州市", 440104, "越秀区", 23.1290, 113.2668);
        add(440000, "广东省", 440100, "广州市", 440106, "天河区", 23.1246, 113.3612);
        add(440000, "广东省", 440300, "深圳市", 440304, "福田区", 22.5410, 114.0556);
        add(440000, "广东省", 440300, "深圳市", 440305, "南山区", 22.5333, 113.9304);
        add(510000, "四川省", 510100, "成都市", 510104, "锦江区", 30.6570, 104.0837);
        add(510000, "四川省", 510100, "成都市", 510107, "武侯区", 30.6420, 104.0431);
        add(330000, "浙江省", 330100, "杭州市", 330102, "上城区", 30.2426, 120.1693);
        add(330000, "浙江省", 330100, "杭州市", 330106, "西湖区", 30.2597, 120.1300);
        add(430000, "湖南省", 430100, "长沙市", 430102, "芙蓉区", 28.1936, 113.0094);
        add(430000, "湖南省", 430100, "长沙市", 430104, "岳麓区", 28.2353, 112.9316);
        add(420000, "湖北省", 420100, "武汉市", 420106, "武昌区", 30.5536, 114.3160);
        add(420000, "湖北省", 420100, "武汉市", 420111, "洪山区", 30.5044, 114.3432);
    }

    /** Farther than this from every district, coordinates are not placed. */
    static final double MAX_PLACE_KM = 300;

    /** The district nearest to the coordinates (within MAX_PLACE_KM), or null. */
    static Place nearest(double lat, double lng) {
        Place best = null;
        double bestKm = Double.MAX_VALUE;
        for (Place p : PLACES) {
            double km = km(lat, lng, p.lat, p.lng);
            if (km < bestKm) {
                bestKm = km;
                best = p;
            }
        }
        return bestKm <= MAX_PLACE_KM ? best : null;
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Fills the names of an area from its ids where the table knows them (the client may send ids only). */
    static void fillNames(Db.Area a) {
        if (a == null) return;
        for (Place p : PLACES) {
            if (a.districtId != null && a.districtId == p.districtId && a.district == null) a.district = p.district;
            if (a.cityId != null && a.cityId == p.cityId && a.city == null) a.city = p.city;
            if (a.provinceId != null && a.provinceId == p.provinceId && a.province == null) a.province = p.province;
        }
        if (a.countryId != null && a.countryId == CHINA_ID && a.country == null) a.country = CHINA;
    }

    /** Centre of the most specific known level of an area, or null. */
    static double[] centre(Db.Area a) {
        if (a == null) return null;
        if (a.districtId != null && BY_DISTRICT.containsKey(a.districtId)) {
            Place p = BY_DISTRICT.get(a.districtId);
            return new double[]{p.lat, p.lng};
        }
        for (Place p : PLACES) {
            if (a.cityId != null && a.cityId == p.cityId) return new double[]{p.lat, p.lng};
        }
        return null;
    }

    private Geo() {
    }
}
