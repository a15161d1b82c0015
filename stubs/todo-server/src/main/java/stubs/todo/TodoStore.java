// A stand-in for the to-do API server, for local runs and tests: its in-memory state
// (accounts, tokens, workspaces, list sets, lists, to-dos, recurring to-dos) and the rules that
// change it. Every public method is synchronized; JSON shapes follow com.pelraren.api.model.
package stubs.todo;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Keeps every entity in insertion-ordered maps, keyed by ids drawn from one counter shared by all
 * kinds, so no two entities of any kind share an id. Most calls on a workspace's contents first
 * resolve the caller's workspace and then the list set, list or to-do inside it, turning any
 * mismatch into a not-found error before anything changes. Order within a day, list or list set is
 * kept dense: siblings are gathered, sorted by position, edited as a list, then renumbered from 0.
 * An access token lasts two hours from issue, while a refresh token keeps mapping to its user
 * until all tokens are revoked.
 */
final class TodoStore {
    static final long ACCESS_TOKEN_SECONDS = 7200;
    /** A to-do created on a day whose text says "every day" repeats on this many days, from that day on. */
    static final int RECURRING_DAYS = 7;
    static final int MIN_PASSWORD_LENGTH = 6;

    private static final Pattern EVERY_DAY = Pattern.compile("(?i)\\bevery\\s+day\\b");
    private static final Pattern LINK = Pattern.compile("(?i)https?://[^\\s<>()\\[\\]\"'`]*[^\\s<>()\\[\\]\"'`.,;:!?]");
    private static final Pattern HEX_COLOR = Pattern.compile("[0-9a-fA-F]{6}");
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        long id;
        String email, password, timezone, websocketToken, createdAt, updatedAt;
        /** Null: no subscription; else whether it has run out. */
        Boolean subscriptionExpired;
    }

    static final class Workspace {
        long id, userId;
        int position;
        String title, customColor, createdAt;
        boolean includeFun;
    }

    static final class ListSet {
        long id, workspaceId;
        int position;
        String name, createdAt;
    }

    static final class SomedayList {
        long id, workspaceId, listSetId;
        int position;
        String name, createdAt, updatedAt;
    }

    static final class Todo {
        long id, workspaceId;
        int position;
        String text, currentDate, createdAt, updatedAt, doneUpdatedAt, uuid;
        Long listId, recurringTodoId;
        boolean done;
    }

    static final class RecurringTodo {
        long id, workspaceId;
        String text, startDate, createdAt, uuid;
    }

    private record Session(long userId, long expiresAtMillis) {}

    private long nextId = 1;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<Long, Workspace> workspaces = new LinkedHashMap<>();
    private final Map<Long, ListSet> listSets = new LinkedHashMap<>();
    private final Map<Long, SomedayList> lists = new LinkedHashMap<>();
    private final Map<Long, Todo> todos = new LinkedHashMap<>();
    private final Map<Long, RecurringTodo> recurringTodos = new LinkedHashMap<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();

    // ---- accounts and tokens ----

    synchronized Map<String, Object> createAccount(String email, String password, String timezone) {
        String normalized = checkEmail(email, null);
        checkNewPassword(password);
        String now = now();
        User user = new User();
        user.id = nextId++;
        user.email = normalized;
        user.password = password;
        user.timezone = timezone;
        user.websocketToken = randomToken();
        user.createdAt = now;
        user.updatedAt = now;
        users.put(user.id, user);

        Workspace workspace = new Workspace();
        workspace.id = nextId++;
        workspace.userId = user.id;
        workspace.title = "Personal";
        workspace.customColor = "ed0c00";
        workspace.includeFun = true;
        workspace.createdAt = now;
        workspaces.put(workspace.id, workspace);

        ListSet listSet = new ListSet();
        listSet.id = nextId++;
        listSet.workspaceId = workspace.id;
        listSet.name = "Lists";
        listSet.createdAt = now;
        listSets.put(listSet.id, listSet);
        addList(listSet, "Someday");

        Map<String, Object> result = new LinkedHashMap<>();
        result.put("token", issueTokens(user.id, randomToken()));
        result.put("account", accountJson(user));
        return result;
    }

    synchronized Map<String, Object> passwordGrant(String email, String password) {
        User user = email == null ? null : findUserByEmail(email.trim());
        if (user == null || !user.password.equals(password)) {
            throw new ApiException(400, "invalid-grant", "Incorrect email or password");
        }
        return issueTokens(user.id, randomToken());
    }

    /** The refresh token stays valid, so refreshes made at the same time all succeed. */
    synchronized Map<String, Object> refreshGrant(String refreshToken) {
        Long userId = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (userId == null) {
            throw new ApiException(400, "invalid-grant", "The refresh token is invalid");
        }
        return issueTokens(userId, refreshToken);
    }

    /** The user of a live access token; a missing, unknown or expired one is a 401. */
    synchronized long authenticate(String bearerToken) {
        Session session = bearerToken == null ? null : accessTokens.get(bearerToken);
        if (session == null) throw ApiException.unauthorized();
        if (session.expiresAtMillis() <= System.currentTimeMillis()) {
            accessTokens.remove(bearerToken);
            throw ApiException.unauthorized();
        }
        return session.userId();
    }

    /** The user whose websocket token and id these are, or null. */
    synchronized User websocketUser(String token, String userId) {
        for (User user : users.values()) {
            if (String.valueOf(user.id).equals(userId) && user.websocketToken.equals(token)) return user;
        }
        return null;
    }

    synchronized String websocketToken(long userId) {
        return users.get(userId).websocketToken;
    }

    synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    synchronized void revokeAllTokens() {
        accessTokens.clear();
        refreshTokens.clear();
    }

    /** The account's subscription starts or runs out (the account JSON then says "is_expired": false or true). */
    synchronized void setSubscriptionExpired(String email, boolean expired) {
        User user = findUserByEmail(email);
        if (user == null) throw ApiException.notFound("Account");
        user.subscriptionExpired = expired;
    }

    synchronized Map<String, Object> getAccount(long userId) {
        return wrap("account", accountJson(users.get(userId)));
    }

    synchronized Map<String, Object> patchAccount(long userId, String email) {
        User user = users.get(userId);
        if (email != null) {
            user.email = checkEmail(email, user);
            user.updatedAt = now();
        }
        return wrap("account", accountJson(user));
    }

    synchronized Map<String, Object> changePassword(long userId, String oldPassword, String newPassword) {
        User user = users.get(userId);
        if (oldPassword == null || !user.password.equals(oldPassword)) {
            throw new ApiException(403, "incorrect-current-password", "The current password is incorrect");
        }
        checkNewPassword(newPassword);
        user.password = newPassword;
        user.updatedAt = now();
        return wrap("account", accountJson(user));
    }

    // ---- workspaces ----

    synchronized Map<String, Object> patchWorkspace(long userId, long workspaceId, String title, String customColor,
                                                    Boolean includeFun) {
        Workspace workspace = workspace(userId, workspaceId);
        if (title != null && title.isBlank()) throw ApiException.invalid("title-blank", "The title can't be blank");
        if (customColor != null && !HEX_COLOR.matcher(customColor).matches()) {
            throw ApiException.invalid("invalid-color", "The color must be six hex digits");
        }
        if (title != null) workspace.title = title.trim();
        if (customColor != null) workspace.customColor = customColor.toLowerCase(Locale.ROOT);
        if (includeFun != null) workspace.includeFun = includeFun;
        return wrap("workspace", workspaceJson(workspace));
    }

    // ---- lists ----

    synchronized Map<String, Object> getListSets(long userId, long workspaceId) {
        workspace(userId, workspaceId);
        List<Object> result = new ArrayList<>();
        for (ListSet listSet : listSetsOf(workspaceId)) {
            Map<String, Object> json = listSetJson(listSet);
            json.put("lists", listsOf(listSet.id).stream().map(l -> listJson(l, false)).collect(Collectors.toList()));
            result.add(json);
        }
        return wrap("list_sets", result);
    }

    /** Adds a list set (the API has no call for it; runs and tests seed a second one this way). */
    synchronized long addListSet(long workspaceId, String name) {
        ListSet listSet = new ListSet();
        listSet.id = nextId++;
        listSet.workspaceId = workspaceId;
        listSet.name = name;
        listSet.position = listSetsOf(workspaceId).size();
        listSet.createdAt = now();
        listSets.put(listSet.id, listSet);
        return listSet.id;
    }

    synchronized Map<String, Object> createList(long userId, long workspaceId, long listSetId, String name) {
        ListSet listSet = listSet(userId, workspaceId, listSetId);
        return wrap("list", listJson(addList(listSet, checkName(name)), false));
    }

    synchronized Map<String, Object> getList(long userId, long workspaceId, long listSetId, long listId) {
        return wrap("list", listJson(list(userId, workspaceId, listSetId, listId), true));
    }

    synchronized Map<String, Object> editList(long userId, long workspaceId, long listSetId, long listId, String name) {
        SomedayList list = list(userId, workspaceId, listSetId, listId);
        list.name = checkName(name);
        list.updatedAt = now();
        return wrap("list", listJson(list, false));
    }

    synchronized Map<String, Object> repositionList(long userId, long workspaceId, long listSetId, long listId,
                                                    int position, Long newListSetId) {
        SomedayList list = list(userId, workspaceId, listSetId, listId);
        ListSet target = newListSetId == null ? listSets.get(list.listSetId) : listSet(userId, workspaceId, newListSetId);
        List<SomedayList> old = listsOf(list.listSetId);
        old.remove(list);
        renumberLists(old);
        List<SomedayList> siblings = listsOf(target.id);
        siblings.remove(list);
        list.listSetId = target.id;
        siblings.add(bounded(position, siblings.size()), list);
        renumberLists(siblings);
        list.updatedAt = now();
        return wrap("list", listJson(list, false));
    }

    /** Deletes the list and its to-dos. */
    synchronized void deleteList(long userId, long workspaceId, long listSetId, long listId) {
        SomedayList list = list(userId, workspaceId, listSetId, listId);
        todos.values().removeIf(t -> Objects.equals(t.listId, list.id));
        lists.remove(list.id);
        renumberLists(listsOf(list.listSetId));
    }

    // ---- to-dos ----

    synchronized Map<String, Object> calendarTodos(long userId, long workspaceId, String since, String until) {
        workspace(userId, workspaceId);
        LocalDate from = date(since, "since");
        LocalDate to = date(until, "until");
        List<Object> result = todos.values().stream()
            .filter(t -> t.workspaceId == workspaceId && t.currentDate != null)
            .filter(t -> {
                LocalDate day = LocalDate.parse(t.currentDate);
                return !day.isBefore(from) && !day.isAfter(to);
            })
            .sorted(Comparator.comparing((Todo t) -> t.currentDate).thenComparingInt(t -> t.position))
            .map(this::todoJson)
            .collect(Collectors.toList());
        return wrap("todos", result);
    }

    /**
     * A to-do on a day (currentDate) or on a someday list (listId); position 0 is the top, a null
     * position appends. Text saying "every day" on a day makes a recurring to-do with an instance on
     * each of the next {@link #RECURRING_DAYS} days.
     */
    synchronized Map<String, Object> createTodo(long userId, long workspaceId, String text, Integer position,
                                                String currentDate, Long listId) {
        workspace(userId, workspaceId);
        String checkedText = checkText(text);
        if ((currentDate == null) == (listId == null)) {
            throw ApiException.invalid("invalid-target", "Give either current_date or list_id");
        }
        if (listId != null) {
            ownList(workspaceId, listId);
            return wrap("todo", todoJson(addTodo(workspaceId, checkedText, null, listId, position, null)));
        }
        LocalDate day = date(currentDate, "current_date");
        if (!EVERY_DAY.matcher(checkedText).find()) {
            return wrap("todo", todoJson(addTodo(workspaceId, checkedText, day.toString(), null, position, null)));
        }
        RecurringTodo recurring = new RecurringTodo();
        recurring.id = nextId++;
        recurring.workspaceId = workspaceId;
        recurring.text = checkedText;
        recurring.startDate = day.toString();
        recurring.createdAt = now();
        recurring.uuid = UUID.randomUUID().toString();
        recurringTodos.put(recurring.id, recurring);
        List<Object> instances = new ArrayList<>();
        for (int i = 0; i < RECURRING_DAYS; i++) {
            instances.add(todoJson(addTodo(workspaceId, checkedText, day.plusDays(i).toString(), null, position,
                recurring.id)));
        }
        Map<String, Object> json = recurringJson(recurring);
        json.put("todos", instances);
        return wrap("recurring_todo", json);
    }

    synchronized Map<String, Object> patchTodo(long userId, long workspaceId, long todoId, String text, Boolean done) {
        Todo todo = todo(userId, workspaceId, todoId);
        String checkedText = text == null ? null : checkText(text);
        if (checkedText != null) todo.text = checkedText;
        if (done != null) setDone(todo, done);
        todo.updatedAt = now();
        return wrap("todo", todoJson(todo));
    }

    synchronized Map<String, Object> setTodoState(long userId, long workspaceId, long todoId, boolean done) {
        Todo todo = todo(userId, workspaceId, todoId);
        setDone(todo, done);
        todo.updatedAt = now();
        return wrap("todo", todoJson(todo));
    }

    /** To the position on the given day, else in the given list, else among its own siblings. */
    synchronized Map<String, Object> repositionTodo(long userId, long workspaceId, long todoId, int position,
                                                    String currentDate, Long listId) {
        Todo todo = todo(userId, workspaceId, todoId);
        String newDate = null;
        Long newList = null;
        if (currentDate != null) {
            newDate = date(currentDate, "current_date").toString();
        } else if (listId != null) {
            newList = ownList(workspaceId, listId).id;
        } else {
            newDate = todo.currentDate;
            newList = todo.listId;
        }
        List<Todo> old = container(todo.workspaceId, todo.currentDate, todo.listId);
        old.remove(todo);
        renumberTodos(old);
        todo.currentDate = newDate;
        todo.listId = newList;
        insert(todo, position);
        todo.updatedAt = now();
        return wrap("todo", todoJson(todo));
    }

    synchronized void deleteTodo(long userId, long workspaceId, long todoId) {
        Todo todo = todo(userId, workspaceId, todoId);
        todos.remove(todo.id);
        renumberTodos(container(todo.workspaceId, todo.currentDate, todo.listId));
    }

    /** Deletes the recurring to-do and every instance of it. */
    synchronized void deleteRecurringTodo(long userId, long workspaceId, long recurringTodoId) {
        workspace(userId, workspaceId);
        RecurringTodo recurring = recurringTodos.get(recurringTodoId);
        if (recurring == null || recurring.workspaceId != workspaceId) throw ApiException.notFound("Recurring to-do");
        recurringTodos.remove(recurringTodoId);
        List<Todo> instances = todos.values().stream()
            .filter(t -> Objects.equals(t.recurringTodoId, recurringTodoId)).collect(Collectors.toList());
        for (Todo instance : instances) {
            todos.remove(instance.id);
            renumberTodos(container(instance.workspaceId, instance.currentDate, instance.listId));
        }
    }

    /** The fields the notes page shows: text, where the to-do is, done state, links, times. */
    synchronized Map<String, Object> todoDetails(long userId, long workspaceId, long todoId) {
        Todo todo = todo(userId, workspaceId, todoId);
        Map<String, Object> details = todoJson(todo);
        if (todo.listId != null) details.put("list_name", lists.get(todo.listId).name);
        details.put("links", LINK.matcher(todo.text).results().map(m -> m.group()).collect(Collectors.toList()));
        return details;
    }

    // ---- rules ----

    private Todo addTodo(long workspaceId, String text, String currentDate, Long listId, Integer position,
                         Long recurringTodoId) {
        Todo todo = new Todo();
        todo.id = nextId++;
        todo.workspaceId = workspaceId;
        todo.text = text;
        todo.currentDate = currentDate;
        todo.listId = listId;
        todo.recurringTodoId = recurringTodoId;
        todo.createdAt = now();
        todo.updatedAt = todo.createdAt;
        todo.uuid = UUID.randomUUID().toString();
        insert(todo, position);
        todos.put(todo.id, todo);
        return todo;
    }

    /** Inserts among the to-dos of its day or list (itself left out); null appends. */
    private void insert(Todo todo, Integer position) {
        List<Todo> siblings = container(todo.workspaceId, todo.currentDate, todo.listId);
        siblings.remove(todo);
        siblings.add(position == null ? siblings.size() : bounded(position, siblings.size()), todo);
        renumberTodos(siblings);
    }

    private List<Todo> container(long workspaceId, String currentDate, Long listId) {
        return todos.values().stream()
            .filter(t -> t.workspaceId == workspaceId && Objects.equals(t.currentDate, currentDate)
                && Objects.equals(t.listId, listId))
            .sorted(Comparator.comparingInt(t -> t.position))
            .collect(Collectors.toCollection(ArrayList::new));
    }

    private static void renumberTodos(List<Todo> ordered) {
        for (int i = 0; i < ordered.size(); i++) ordered.get(i).position = i;
    }

    private static void renumberLists(List<SomedayList> ordered) {
        for (int i = 0; i < ordered.size(); i++) ordered.get(i).position = i;
    }

    private static int bounded(int position, int size) {
        return Math.max(0, Math.min(position, size));
    }

    private void setDone(Todo todo, boolean done) {
        if (todo.done != done) {
            todo.done = done;
            todo.doneUpdatedAt = now();
        }
    }

    private SomedayList addList(ListSet listSet, String name) {
        SomedayList list = new SomedayList();
        list.id = nextId++;
        list.workspaceId = listSet.workspaceId;
        list.listSetId = listSet.id;
        list.name = name;
        list.position = listsOf(listSet.id).size();
        list.createdAt = now();
        list.updatedAt = list.createdAt;
        lists.put(list.id, list);
        return list;
    }

    private List<ListSet> listSetsOf(long workspaceId) {
        return listSets.values().stream().filter(s -> s.workspaceId == workspaceId)
            .sorted(Comparator.comparingInt(s -> s.position)).collect(Collectors.toList());
    }

    private List<SomedayList> listsOf(long listSetId) {
        return lists.values().stream().filter(l -> l.listSetId == listSetId)
            .sorted(Comparator.comparingInt(l -> l.position)).collect(Collectors.toCollection(ArrayList::new));
    }

    private Map<String, Object> issueTokens(long userId, String refreshToken) {
        String accessToken = randomToken();
        accessTokens.put(accessToken, new Session(userId, System.currentTimeMillis() + ACCESS_TOKEN_SECONDS * 1000));
        refreshTokens.put(refreshToken, userId);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("access_token", accessToken);
        json.put("expires_in", ACCESS_TOKEN_SECONDS);
        json.put("refresh_token", refreshToken);
        json.put("token_type", "Bearer");
        return json;
    }

    private User findUserByEmail(String email) {
        return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private String checkEmail(String email, User self) {
        String trimmed = email == null ? "" : email.trim();
        int at = trimmed.indexOf('@');
        if (at <= 0 || at == trimmed.length() - 1 || trimmed.contains(" ")) {
            throw ApiException.invalid("invalid-email", "Please enter a valid email address");
        }
        User other = findUserByEmail(trimmed);
        if (other != null && other != self) {
            throw ApiException.invalid("email-taken", "An account with this email already exists");
        }
        return trimmed;
    }

    private static void checkNewPassword(String password) {
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            throw ApiException.invalid("password-too-short",
                "The password must have at least " + MIN_PASSWORD_LENGTH + " characters");
        }
    }

    private static String checkText(String text) {
        if (text == null || text.isBlank()) throw ApiException.invalid("text-blank", "The to-do can't be empty");
        return text.trim();
    }

    private static String checkName(String name) {
        if (name == null || name.isBlank()) throw ApiException.invalid("name-blank", "The list name can't be empty");
        return name.trim();
    }

    private static LocalDate date(String value, String field) {
        if (value == null) throw new ApiException(400, "missing-date", field + " is required");
        try {
            return LocalDate.parse(value);
        } catch (DateTimeParseException e) {
            throw new ApiException(400, "invalid-date", field + " must be a date like 2024-01-31");
        }
    }

    private Workspace workspace(long userId, long workspaceId) {
        Workspace workspace = workspaces.get(workspaceId);
        if (workspace == null || workspace.userId != userId) throw ApiException.notFound("Workspace");
        return workspace;
    }

    private ListSet listSet(long userId, long workspaceId, long listSetId) {
        workspace(userId, workspaceId);
        ListSet listSet = listSets.get(listSetId);
        if (listSet == null || listSet.workspaceId != workspaceId) throw ApiException.notFound("List set");
        return listSet;
    }

    private SomedayList list(long userId, long workspaceId, long listSetId, long listId) {
        listSet(userId, workspaceId, listSetId);
        SomedayList list = lists.get(listId);
        if (list == null || list.listSetId != listSetId) throw ApiException.notFound("List");
        return list;
    }

    private SomedayList ownList(long workspaceId, long listId) {
        SomedayList list = lists.get(listId);
        if (list == null || list.workspaceId != workspaceId) throw ApiException.notFound("List");
        return list;
    }

    private Todo todo(long userId, long workspaceId, long todoId) {
        workspace(userId, workspaceId);
        Todo todo = todos.get(todoId);
        if (todo == null || todo.workspaceId != workspaceId) throw ApiException.notFound("To-do");
        return todo;
    }

    // ---- JSON shapes (null values are left out when written) ----

    private Map<String, Object> accountJson(User user) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", user.id);
        json.put("email", user.email);
        json.put("display_name", user.email.substring(0, user.email.indexOf('@')));
        json.put("created_at", user.createdAt);
        json.put("updated_at", user.updatedAt);
        json.put("timezone", user.timezone);
        json.put("websocket_token", user.websocketToken);
        if (user.subscriptionExpired != null) json.put("subscription", Map.of("is_expired", user.subscriptionExpired));
        json.put("features", Map.of("todo_details", true));
        json.put("workspaces", workspaces.values().stream().filter(w -> w.userId == user.id)
            .sorted(Comparator.comparingInt(w -> w.position)).map(this::workspaceJson).collect(Collectors.toList()));
        return json;
    }

    private Map<String, Object> workspaceJson(Workspace workspace) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", workspace.id);
        json.put("user_id", workspace.userId);
        json.put("title", workspace.title);
        json.put("custom_color", workspace.customColor);
        json.put("include_fun", workspace.includeFun);
        json.put("position", workspace.position);
        json.put("via_email", false);
        json.put("created_at", workspace.createdAt);
        return json;
    }

    private Map<String, Object> listSetJson(ListSet listSet) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", listSet.id);
        json.put("workspace_id", listSet.workspaceId);
        json.put("name", listSet.name);
        json.put("position", listSet.position);
        json.put("created_at", listSet.createdAt);
        return json;
    }

    private Map<String, Object> listJson(SomedayList list, boolean withTodos) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", list.id);
        json.put("list_set_id", list.listSetId);
        json.put("name", list.name);
        json.put("position", list.position);
        json.put("created_at", list.createdAt);
        json.put("updated_at", list.updatedAt);
        if (withTodos) {
            json.put("todos", container(list.workspaceId, null, list.id).stream().map(this::todoJson)
                .collect(Collectors.toList()));
        }
        return json;
    }

    private Map<String, Object> todoJson(Todo todo) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", todo.id);
        json.put("workspace_id", todo.workspaceId);
        json.put("text", todo.text);
        json.put("position", todo.position);
        json.put("done", todo.done);
        json.put("current_date", todo.currentDate);
        json.put("list_id", todo.listId);
        json.put("recurring_todo_id", todo.recurringTodoId);
        // The notes page has something to add for a to-do whose text carries a link.
        json.put("has_details", LINK.matcher(todo.text).find());
        json.put("uuid", todo.uuid);
        json.put("created_at", todo.createdAt);
        json.put("updated_at", todo.updatedAt);
        json.put("done_updated_at", todo.doneUpdatedAt);
        return json;
    }

    private Map<String, Object> recurringJson(RecurringTodo recurring) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", recurring.id);
        json.put("workspace_id", recurring.workspaceId);
        json.put("text", recurring.text);
        json.put("start_date", recurring.startDate);
        json.put("created_at", recurring.createdAt);
        json.put("uuid", recurring.uuid);
        return json;
    }

    private static Map<String, Object> wrap(String key, Object value) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put(key, value);
        return json;
    }

    static String now() {
        return OffsetDateTime.now(ZoneOffset.UTC).toString();
    }

    static String randomToken() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
