/*
 * Plain data holder for the fields that every parsed entity carries, one getter and setter per
 * field, with User and Group extending it to add their own. Nothing is validated or converted:
 * each setter stores what it is given, null included, and each getter returns it unchanged.
 */
package com.jalretix.pocket.facebook;

/*Fields shared by the entities of the ranking data: users, groups and pages.*/
public class Entity {

    /**
     * Every field is a String that starts null and stays null until its setter runs, so readers
     * must expect null for any key a payload lacked.
     */
    private String uid;
    private String type;
    private String text;
    private String tokens;
    private String subtext;
    /**
     * Names keep the underscored spelling of the payload keys, as in l_type and is_verified, and
     * the getters copy that spelling.
     */
    private String match_type;
    private String category;
    private String grammar_costs;
    private String index;
    /**
     * Kept as text even though it is a flag: the parser test reads a JSON false back as the string
     * "false", so compare strings rather than expect a boolean.
     */
    private String is_verified;
    private String l_type;
    private String path;
    private String photo;
    private String vertical_type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTokens() {
        return tokens;
    }

    public void setTokens(String tokens) {
        this.tokens = tokens;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public String getMatch_type() {
        return match_type;
    }

    public void setMatch_type(String match_type) {
        this.match_type = match_type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getGrammar_costs() {
        return grammar_costs;
    }

    public void setGrammar_costs(String grammar_costs) {
        this.grammar_costs = grammar_costs;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public String getL_type() {
        return l_type;
    }

    public void setL_type(String l_type) {
        this.l_type = l_type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getVertical_type() {
        return vertical_type;
    }

    public void setVertical_type(String vertical_type) {
        this.vertical_type = vertical_type;
    }
}
