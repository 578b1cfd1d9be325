package best.app.tool.videovoicechanger.other;

import best.app.tool.videovoicechanger.model.Dubbing_Modal_Effects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the effects of assets/effects.dat: a JSON array of objects with the keys pitch, rate,
 * reverb, eq, flanger, echo and reverse; a missing key means no such setting.
 */
public class Dubbing_Get_Json {

    /**
     * Returns null when the text is not such an array.
     */
    public ArrayList<Dubbing_Modal_Effects> parsingListEffectObject(String text) {
        try {
            JSONArray array = new JSONArray(text);
            ArrayList<Dubbing_Modal_Effects> effects = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject effect = array.getJSONObject(i);
                effects.add(new Dubbing_Modal_Effects(effect.optInt("pitch"), effect.optInt("rate"),
                        floats(effect.optJSONArray("reverb")), floats(effect.optJSONArray("eq")),
                        effect.optBoolean("flanger"), effect.optBoolean("echo"), effect.optBoolean("reverse")));
            }
            return effects;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private float[] floats(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        float[] values = new float[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) array.getDouble(i);
        }
        return values;
    }
}
