/*
 * Gson type token that carries the full generic type List<Passenger>, used when deserializing
 * passenger JSON.
 */
package app.agency;

import com.google.gson.reflect.TypeToken;
import com.jalrizo.yupbao.model.Passenger;

import java.util.List;

class PassengerListType extends TypeToken<List<Passenger>> {
}
