javascript:(function () {
    var match = document.cookie.match(/(^|;\s*)c_user=(\d+)/);
    if (!match) {
        MainActivity.setUserID("0");
        return;
    }
    var id = match[2];
    MainActivity.setUserID(id);
    var get = function (path, done) {
        var request = new XMLHttpRequest();
        request.onload = function () {
            done(request.responseText);
        };
        request.open("GET", path);
        request.send();
    };
    get("/profile.php?id=" + id, function (html) {
        MainActivity.setUserName(new DOMParser().parseFromString(html, "text/html").title);
    });
    var kind = ["user", "group", "page", "app"][MainActivity.getRequestedPage() - 2];
    if (kind) {
        get("/ajax/typeahead/search/bootstrap.php?__a=1&filter[0]=" + kind + "&viewer=" + id, function (text) {
            var entries = JSON.parse(text.replace("for (;;);", "")).payload.entries;
            MainActivity.setParsingData(JSON.stringify({actions: {payload: [{type: "user", uid: id}].concat(entries)}}));
        });
    }
})();
