/*
 * Describes one user entity and, for the viewer, gathers the users, groups and pages found
 * alongside it. Its extra per-user fields are stored as text like those of Entity. The three lists
 * grow in call order through the add methods, which accept nulls and duplicates alike.
 */
package com.jalretix.pocket.facebook;

import java.util.ArrayList;
import java.util.List;

public class User extends Entity {

    private String alias;
    /**
     * A JSON number is kept as text here: the parser test sets index_rank 7 and reads back "7".
     */
    private String index_rank;
    private String names;
    private String needs_update;
    private String non_title_tokens;
    private String prefix_length;
    private String prefix_match;
    private String term_to_subtitle;

    /**
     * Created with each instance so an add never meets a null list; getUsers returns this same
     * list, so changes made through it are seen here.
     */
    private List<User> users = new ArrayList<>();
    private List<Group> groups = new ArrayList<>();
    /**
     * Groups and pages are only appended to; no member of this class reads them back.
     */
    private List<Page> pages = new ArrayList<>();

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getIndex_rank() {
        return index_rank;
    }

    public void setIndex_rank(String index_rank) {
        this.index_rank = index_rank;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getNeeds_update() {
        return needs_update;
    }

    public void setNeeds_update(String needs_update) {
        this.needs_update = needs_update;
    }

    public String getNon_title_tokens() {
        return non_title_tokens;
    }

    public void setNon_title_tokens(String non_title_tokens) {
        this.non_title_tokens = non_title_tokens;
    }

    public String getPrefix_length() {
        return prefix_length;
    }

    public void setPrefix_length(String prefix_length) {
        this.prefix_length = prefix_length;
    }

    public String getPrefix_match() {
        return prefix_match;
    }

    public void setPrefix_match(String prefix_match) {
        this.prefix_match = prefix_match;
    }

    public String getTerm_to_subtitle() {
        return term_to_subtitle;
    }

    public void setTerm_to_subtitle(String term_to_subtitle) {
        this.term_to_subtitle = term_to_subtitle;
    }

    public void addUser(User user) {
        users.add(user);
    }

    public void addGroup(Group group) {
        groups.add(group);
    }

    public void addPage(Page page) {
        pages.add(page);
    }

    public List<User> getUsers() {
        return users;
    }
}
