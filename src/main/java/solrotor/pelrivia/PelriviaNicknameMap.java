/*
 * Maps extension numbers to nicknames and converts that map to and from JSON of the form
 * {"extNumberNicknames":[{"extNumber":..,"nickname":..}]}, or rebuilds it from paired checkbox and
 * text field arrays. parseJSON and update both clear the map first, so each call replaces all of
 * its contents, and getJSON writes out the current entries. Because keys are unique, an extension
 * that appears twice keeps its last nickname.
 */
package solrotor.pelrivia;

import android.widget.CheckBox;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import solrotor.utils.Logs.AFLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PelriviaNicknameMap extends HashMap<String,String> {
    private String LOG_ID = "NN_MAP";

    PelriviaNicknameMap() {}

    PelriviaNicknameMap(String in_sJSONNicknames) {

        parseJSON(in_sJSONNicknames);
    }

     boolean parseJSON(String in_sJSONNicknames) {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "+ parseJSON(): in_sJSONNicknames = "+in_sJSONNicknames);
        clear();
        // An empty string leaves the map empty and still returns true.
        if (in_sJSONNicknames.length() > 0) {

            try {
                JSONObject jo = new JSONObject(in_sJSONNicknames);

                JSONArray nicknames = jo.getJSONArray("extNumberNicknames");
                for (int i=0; i<nicknames.length(); i++) {
                    String sExtNumber, sNickname;
                    // Each entry has its own try, so a malformed entry is skipped while the others
                    // still load.
                    try {
                        JSONObject joNickInfo = nicknames.getJSONObject(i);
                        sExtNumber = joNickInfo.getString("extNumber");
                        sNickname = joNickInfo.getString("nickname");

                        // Entries whose number or nickname is empty are dropped.
                        if (sExtNumber.length() > 0 && sNickname.length() > 0) {
                            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  parseJSON(): adding: sExtNumber = "+sExtNumber+", sNickname = "+sNickname);
                            this.put(sExtNumber, sNickname);
                        }
                    }
                    catch (JSONException e) {
                    }
                }
            } catch (JSONException e) {
                // Only a failure to parse the object or to find the array reaches here, and both
                // happen before anything is added, so a false result always leaves the map empty.
                AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "#  parseJSON(): error parsing JSON: "+e.getMessage());
                return false;
            }
        }
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "- parseJSON():");
        return true;
    }

    /**
     * Reads the first in_nExtNumCnt elements of both arrays, which must be at least that long, and
     * uses each checkbox's label text as the key. Unlike parseJSON, this keeps empty values, and a
     * count of 0 leaves the map empty.
     */
    boolean update(CheckBox[] in_m_nExtNum, EditText[] in_Nicknames, int in_nExtNumCnt) {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "+ update():");
        clear();
        for (int i=0; i<in_nExtNumCnt; i++) {
            this.put(in_m_nExtNum[i].getText().toString(),in_Nicknames[i].getText().toString());
        }
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "- update():");
        return true;
    }

    String getJSON() {
        JSONObject jo = new JSONObject();
        JSONArray nicknames;
        try {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "+ getJSON():");
            nicknames = new JSONArray();
            jo.put("extNumberNicknames", nicknames);

            // HashMap iteration order is unspecified, so the order of the output array can differ
            // from the order of the parsed input.
            for (Map.Entry <String,String>entry:this.entrySet()) {
                String sExtNumber = entry.getKey();
                String sNickname = entry.getValue();
                JSONObject joNickInfo = new JSONObject();
                joNickInfo.put("extNumber", sExtNumber);
                joNickInfo.put("nickname", sNickname);
                nicknames.put(joNickInfo);
            }
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "- getJSON(): result = "+jo.toString());
        } catch (JSONException e) {
            AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "# getJSON(): exception building JSON for NicknameMap, exception = "+e.toString());
        }
        // If building fails, whatever has been assembled so far is returned.
        return jo.toString();
    }
}
