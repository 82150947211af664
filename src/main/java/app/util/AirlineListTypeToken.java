/*
 * Captures the generic type List<AirlineModel> so Gson can deserialize airline lists.
 */
package app.util;

import com.google.gson.reflect.TypeToken;
import com.jalrizo.yupbao.model.AirlineModel;

import java.util.List;

class AirlineListTypeToken extends TypeToken<List<AirlineModel>> {

}
