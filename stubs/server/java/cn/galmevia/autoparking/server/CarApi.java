// Stand-in for the app's backend: the account's cars (bind, bind with a driving-licence photo for review, unbind)
// and parking-companion cards (activation by number and password, switching on and off).
package cn.galmevia.autoparking.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static cn.galmevia.autoparking.server.Store.o;
import static cn.galmevia.autoparking.server.Store.s;

final class CarApi {

    private CarApi() {
    }

    static void register(BackendServer s) {
        s.a.put("memberCarResource/getMemberCarListForUser", r -> {
            List<JsonObject> bound = new ArrayList<>();
            List<JsonObject> review = new ArrayList<>();
            for (JsonObject car : r.store.mine("cars", r.me())) {
                ("1".equals(s(car, "isReviewed")) ? bound : review).add(car);
            }
            return o("boundCars", Store.arr(bound), "reviewCars", Store.arr(review));
        });
        s.a.put("memberCarResource/bindMemberCar", r -> {
            JsonObject me = r.me();
            String plate = r.p("licencePlate").toUpperCase();
            if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
                throw new Req.Fail("请输入正确的车牌号码");
            }
            for (JsonObject car : r.store.t("cars")) {
                if (plate.equals(s(car, "licencePlate")) && (s(car, "phone").equals(s(me, "phoneNumber")))) {
                    throw new Req.Fail("该车牌已绑定");
                }
            }
            String photo = r.p("drivingLicencePhoto");
            JsonObject car = o("licencePlate", plate, "phone", s(me, "phoneNumber"), "isReviewed", photo.isEmpty() ? "1" : "0");
            if (!photo.isEmpty()) {
                car.addProperty("drivingLicencePhoto", r.store.saveImage(photo));
            } else if (boundElsewhere(r.store, plate) != null) {
                throw new Req.Fail("该车牌已被其他用户绑定，请上传行驶证");
            }
            r.store.t("cars").add(car);
            return null;
        });
        s.a.put("memberCarResource/unbindMemberCar", r -> {
            r.store.t("cars").remove(car(r, r.p("licencePlate"), false));
            return null;
        });
        s.a.put("member/app/carPartner/getCarPartnerListByUser", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject card : r.store.mine("carPartners", r.me())) {
                JsonObject copy = card.deepCopy();
                copy.remove("viceCardPw");
                list.add(copy);
            }
            return Store.arr(list);
        });
        s.a.put("member/app/carPartner/openOrStopUse", r -> {
            JsonObject card = r.store.get("carPartners", "carPartnerSyno", r.p("carPartnerSyno"), r.me(), "泊车伴侣不存在");
            String status = r.p("status");
            if (!status.matches("open|close")) {
                throw new Req.Fail("操作类型错误");
            }
            card.addProperty("cardStatus", "open".equals(status) ? "inUse" : "stopUse");
            return null;
        });
        s.a.put("carPartnerAppResource/userActivateCheck", r -> {
            JsonObject me = r.me();
            String plate = car(r, r.p("cardNumber"), true).get("licencePlate").getAsString();
            JsonObject card = r.store.get("carPartners", "carPartnerSyno", r.p("viceCardSyno"), null, "泊车伴侣编号不存在");
            if (!s(card, "phone").isEmpty()) {
                throw new Req.Fail("该泊车伴侣已被激活");
            }
            if (!s(card, "viceCardPw").equals(r.need("viceCardPw", "请输入密码"))) {
                throw new Req.Fail("激活密码错误");
            }
            card.addProperty("phone", s(me, "phoneNumber"));
            card.addProperty("numPlate", plate);
            card.addProperty("cardStatus", "inUse");
            card.addProperty("activateTime", Store.now());
            return null;
        });
    }

    /** One of the caller's cars (bound ones only when bound is set). */
    private static JsonObject car(Req r, String plate, boolean bound) {
        for (JsonObject car : r.store.mine("cars", r.me())) {
            if (s(car, "licencePlate").equals(plate) && (!bound || "1".equals(s(car, "isReviewed")))) {
                return car;
            }
        }
        throw new Req.Fail(bound ? "请选择已绑定的车牌" : "车辆不存在");
    }

    private static JsonObject boundElsewhere(Store store, String plate) {
        for (JsonObject car : store.t("cars")) {
            if (plate.equals(s(car, "licencePlate")) && "1".equals(s(car, "isReviewed"))) {
                return car;
            }
        }
        return null;
    }

    /** A car under review: passing binds it here and unbinds it from any other account. */
    static boolean review(Store store, String plate, boolean pass) {
        for (JsonObject car : store.t("cars")) {
            if (plate.equals(s(car, "licencePlate")) && "0".equals(s(car, "isReviewed"))) {
                JsonObject other = boundElsewhere(store, plate);
                if (pass && other != null) {
                    store.t("cars").remove(other);
                }
                if (pass) {
                    car.addProperty("isReviewed", "1");
                } else {
                    store.t("cars").remove(car);
                }
                return true;
            }
        }
        return false;
    }
}
