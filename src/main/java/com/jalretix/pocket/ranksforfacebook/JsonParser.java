/*
 * Turns a JSON string reported by a page script into model objects: it walks actions.payload,
 * treating the first element as the main User and attaching each later user, group or page entry
 * to it. Fields are copied key by key through getValue, so a missing key becomes an empty string
 * instead of aborting the whole parse. The result is only written to the log. The return value
 * tells whether the first entry was a user and the structure parsed.
 */
package com.jalretix.pocket.ranksforfacebook;

import android.util.Log;

import com.jalretix.pocket.facebook.Group;
import com.jalretix.pocket.facebook.Page;
import com.jalretix.pocket.facebook.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Scratch state reused while walking the payload; it keeps the last parsed entry after the
     * call returns, so one instance should not be shared between threads.
     */
    JSONArray mArrayEntities = null;
    JSONObject mEntity = null;
    String entity_type = null;

    String entity_vertical_type = null;

    Group mGroup;
    Page mPage;
    User mUser;

    /**
     * Example: a payload of user, page, group yields one main user holding one page and one group,
     * and returns true; a payload whose first entry is a page returns false without parsing
     * anything.
     */
    public boolean parseData(String jsonString, User facebookMainUser) {

        System.out.print(jsonString);

        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            // A missing "actions" object, missing "payload" array, empty array or first entry
            // without "type" throws JSONException, which makes the method return false.
            JSONObject jsonActionsObj = jsonObj.getJSONObject("actions");
            mArrayEntities = jsonActionsObj.getJSONArray("payload");
            mEntity = mArrayEntities.getJSONObject(0);
            entity_type = mEntity.getString("type");

            // Only "user" is handled here; any other first type leaves the switch and reaches the
            // final return false.
            switch (entity_type) {
                case "user":
                    User jsonUser = getUser(mEntity);

                    // Starts at 1 because index 0 is already the main user; entries of an unknown
                    // type are skipped by the default case.
                    for (int i = 1; i < mArrayEntities.length(); i++) {
                        mEntity = mArrayEntities.getJSONObject(i);
                        entity_type = mEntity.getString("type");

                        switch (entity_type) {
                            case "user":
                                mUser = getUser(mEntity);
                                jsonUser.addUser(mUser);

                                break;

                            case "group":
                                mGroup = getGroup(mEntity);
                                jsonUser.addGroup(mGroup);
                                break;

                            case "page":
                                mPage = getPage(mEntity);
                                jsonUser.addPage(mPage);

                                break;
                            default:
                                break;

                        }

                    }

                    printUser(jsonUser);

                    // Logs the main user first, then each user attached to it in payload order.
                    for (int i = 0; i < jsonUser.getUsers().size(); i++) {
                        printUser(jsonUser.getUsers().get(i));
                    }

                    return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * Dumps every User field at error log level, each under its getter's name as the tag, with a
     * separator line first.
     */
    private void printUser(User user) {

        String TAG = "--: ";
        Log.e(TAG, "--------------------------------------");
        Log.e("getUid: ", user.getUid());
        Log.e("getAlias: ", user.getAlias());
        Log.e("getIndex_rank: ", user.getIndex_rank());
        Log.e("getIndex: ", user.getIndex());
        Log.e("getNames: ", user.getNames());
        Log.e("getNeeds_update: ", user.getNeeds_update());
        Log.e("getNon_title_tokens: ", user.getNon_title_tokens());
        Log.e("getPrefix_length: ", user.getPrefix_length());
        Log.e("getPrefix_match: ", user.getPrefix_match());
        Log.e("getTerm_to_subtitle: ", user.getTerm_to_subtitle());
        Log.e("getCategory: ", user.getCategory());
        Log.e("getGrammar_costs: ", user.getGrammar_costs());
        Log.e("getIs_verified: ", user.getIs_verified());
        Log.e("getL_type: ", user.getL_type());
        Log.e("getMatch_type: ", user.getMatch_type());
        Log.e("getPath: ", user.getPath());
        Log.e("getPhoto: ", user.getPhoto());
        Log.e("getSubtext: ", user.getSubtext());
        Log.e("getText: ", user.getText());
        Log.e("getTokens: ", user.getTokens());
        Log.e("getType: ", user.getType());
        Log.e("getVertical_type: ", user.getVertical_type());

    }

    /**
     * org.json's getString turns a non-string value such as false or 6254 into its text and throws
     * only when the key is absent; that case is printed and yields an empty string.
     */
    private String getValue(JSONObject entity, String key) {

        String data = "";

        try {
            data = entity.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Copies every known user key into a new User; arrays such as tokens arrive as their JSON
     * text, not as lists.
     */
    private User getUser(JSONObject entity) {

        User user = new User();

        user.setUid(getValue(entity, "uid"));    //"",
        user.setSubtext(getValue(entity, "subtext"));    //"",
        user.setIndex(getValue(entity, "index"));   //"6254",
        user.setText(getValue(entity, "text"));  //"",
        user.setPrefix_length(getValue(entity, "prefix_length")); //"4",
        user.setIs_verified(getValue(entity, "is_verified"));    //false,
        user.setAlias(getValue(entity, "alias"));    //"",
        user.setMatch_type(getValue(entity, "match_type"));
        user.setGrammar_costs(getValue(entity, "grammar_costs")); //"164890;164891;147297;20734",
        user.setType(getValue(entity, "type"));
        user.setPhoto(getValue(entity, "photo"));
        user.setPrefix_match(getValue(entity, "prefix_match"));    //"mesh",
        user.setTerm_to_subtitle(getValue(entity, "term_to_subtitle"));
        user.setCategory(getValue(entity, "category")); //"",
        user.setNames(getValue(entity, "names"));
        user.setPath(getValue(entity, "path"));
        user.setTokens(getValue(entity, "tokens"));  //[],
        user.setNeeds_update(getValue(entity, "needs_update"));    //false,
        user.setIndex_rank(getValue(entity, "index_rank"));    //0,
        user.setNon_title_tokens(getValue(entity, "non_title_tokens"));
        user.setVertical_type(getValue(entity, "vertical_type"));
        user.setL_type(getValue(entity, "l_type"));

        return user;
    }

    /**
     * Same per-key copy for a group entry, including its size and photos fields.
     */
    private Group getGroup(JSONObject entity) {

        Group group = new Group();

        group.setUid(getValue(entity, "uid"));
        group.setType(getValue(entity, "type"));
        group.setText(getValue(entity, "text"));
        group.setSize(getValue(entity, "size"));
        group.setVertical_type(getValue(entity, "vertical_type"));
        group.setPath(getValue(entity, "path"));
        group.setPhoto(getValue(entity, "photo"));
        group.setSubtext(getValue(entity, "subtext"));
        group.setCategory(getValue(entity, "category"));
        group.setGrammar_costs(getValue(entity, "grammar_costs"));
        group.setIndex(getValue(entity, "index"));
        group.setPhotos(getValue(entity, "photos"));
        group.setIs_verified(getValue(entity, "is_verified"));
        group.setL_type(getValue(entity, "l_type"));
        group.setMatch_type(getValue(entity, "match_type"));

        return group;
    }

    /**
     * Page copy; subtext is read twice and simply set twice with the same value.
     */
    private Page getPage(JSONObject entity) {

        Page page = new Page();

        page.setUid(getValue(entity, "uid"));

        page.setType(getValue(entity, "type"));
        page.setText(getValue(entity, "text"));
        page.setTokens(getValue(entity, "tokens"));
        page.setSubtext(getValue(entity, "subtext"));
        page.setMatch_type(getValue(entity, "match_type"));
        page.setCategory(getValue(entity, "category"));
        page.setGrammar_costs(getValue(entity, "grammar_costs"));
        page.setIndex(getValue(entity, "index"));
        page.setIs_verified(getValue(entity, "is_verified"));
        page.setL_type(getValue(entity, "l_type"));
        page.setPath(getValue(entity, "path"));
        page.setPhoto(getValue(entity, "photo"));
        page.setSubtext(getValue(entity, "subtext"));
        page.setVertical_type(getValue(entity, "vertical_type"));

        return page;
    }
}
