/*
 * Declares the service's HTTP calls for Retrofit to implement. Each suspend function maps its
 * arguments onto the path, the query, form fields, a JSON body and the Authorization header, and
 * returns the raw Response. Because the return type is Response, a non-2xx status comes back as a
 * value to check with isSuccessful instead of being thrown, while a network failure still throws.
 * Every path is relative and has no leading '/', so it is added after the base URL's last '/'. A
 * base URL without that trailing slash would have its last segment replaced. login and
 * refreshToken answer with a LoginResponse; every other call takes the header as a parameter.
 */
package com.pelraren.api

import com.pelraren.api.model.AccountPatchRequest
import com.pelraren.api.model.ChangePasswordRequest
import com.pelraren.api.model.CreateAccountRequest
import com.pelraren.api.model.CreateAccountResponse
import com.pelraren.api.model.CreateListRequest
import com.pelraren.api.model.CreateListResponse
import com.pelraren.api.model.CreateTodoRequest
import com.pelraren.api.model.CreateTodoResponse
import com.pelraren.api.model.GetAccountResponse
import com.pelraren.api.model.GetCalendarTodosResponse
import com.pelraren.api.model.GetListSetsResponse
import com.pelraren.api.model.GetSomedayListResponse
import com.pelraren.api.model.LoginResponse
import com.pelraren.api.model.PatchListRequest
import com.pelraren.api.model.PatchListResponse
import com.pelraren.api.model.RepositionListRequest
import com.pelraren.api.model.RepositionTodoRequest
import com.pelraren.api.model.RepositionTodoResponse
import com.pelraren.api.model.TodoPatchRequest
import com.pelraren.api.model.TodoPatchResponse
import com.pelraren.api.model.TodoStateRequest
import com.pelraren.api.model.TodoStateResponse
import com.pelraren.api.model.WorkspacePatchRequest
import com.pelraren.api.model.WorkspacePatchResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The to-do API. Paths are relative to [Environment.baseApiUrl] (which ends in '/'); the stand-in
 * server in stubs/todo-server serves the same paths. Bearer auth ("Bearer <access token>") is passed
 * by the callers; a null value sends no Authorization header.
 */
interface PelraRenApi {

    /** Password grant; the client authenticates with Basic auth and with its id and secret. */
    @FormUrlEncoded
    @POST("oauth/token?grant_type=password")
    suspend fun login(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("password") password: String,
        @Field("username") username: String,
        @Header("Authorization") authHeader: String,
    ): Response<LoginResponse>

    /** Refresh-token grant; null fields are left out of the form. */
    @FormUrlEncoded
    @POST("oauth/token?grant_type=refresh_token")
    suspend fun refreshToken(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("refresh_token") refreshToken: String,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("scope") scope: String,
    ): Response<LoginResponse>

    /**
     * Unlike the calls below, authHeader is a non-null String, so an Authorization header is
     * always sent. The answer holds both the tokens and the new account.
     */
    @POST("account")
    suspend fun createAccount(
        @Body request: CreateAccountRequest,
        @Header("Authorization") authHeader: String,
    ): Response<CreateAccountResponse>

    /**
     * A GET with no body; its GetAccountResponse is the same type that patchAccount and
     * changePassword return.
     */
    @GET("account")
    suspend fun getAccount(@Header("Authorization") auth: String?): Response<GetAccountResponse>

    @PATCH("account")
    suspend fun patchAccount(
        @Body request: AccountPatchRequest,
        @Header("Authorization") auth: String?,
    ): Response<GetAccountResponse>

    /**
     * Uses PUT on account/password, not PATCH on account. A wrong old password comes back as a 403
     * Response, not an exception.
     */
    @PUT("account/password")
    suspend fun changePassword(
        @Body request: ChangePasswordRequest,
        @Header("Authorization") auth: String?,
    ): Response<GetAccountResponse>

    /**
     * workspaceId fills {workspace_id}, so patchWorkspace(7, ...) goes to workspaces/7 under the
     * base URL.
     */
    @PATCH("workspaces/{workspace_id}")
    suspend fun patchWorkspace(
        @Path("workspace_id") workspaceId: Long,
        @Body requestBody: WorkspacePatchRequest,
        @Header("Authorization") authHeader: String?,
    ): Response<WorkspacePatchResponse>

    /** To-dos whose current_date lies in since..until (inclusive, yyyy-MM-dd). */
    @GET("workspaces/{workspace_id}/todos")
    suspend fun getCalendarTodos(
        @Path("workspace_id") workspaceId: Long,
        @Query("since") since: String,
        @Query("until") until: String,
        @Header("Authorization") auth: String?,
    ): Response<GetCalendarTodosResponse>

    /**
     * Same path as editList and deleteList, read with GET; the list is found by all three ids in
     * the path.
     */
    @GET("workspaces/{workspace_id}/list_sets/{list_set_id}/lists/{list_id}")
    suspend fun getSomedayTodos(
        @Path("workspace_id") workspaceId: Long,
        @Path("list_set_id") listSetId: Long,
        @Path("list_id") listId: Long,
        @Header("Authorization") auth: String?,
    ): Response<GetSomedayListResponse>

    /**
     * Posts to the same collection that getCalendarTodos reads with since and until.
     */
    @POST("workspaces/{workspace_id}/todos")
    suspend fun createTodo(
        @Path("workspace_id") workspaceId: Long,
        @Body request: CreateTodoRequest,
        @Header("Authorization") auth: String?,
    ): Response<CreateTodoResponse>

    @PATCH("workspaces/{workspace_id}/todos/{todo_id}")
    suspend fun patchTodo(
        @Path("workspace_id") workspaceId: Long,
        @Path("todo_id") todoId: Long,
        @Body request: TodoPatchRequest,
        @Header("Authorization") auth: String?,
    ): Response<TodoPatchResponse>

    @POST("workspaces/{workspace_id}/todos/{todo_id}/state")
    suspend fun postTodoState(
        @Path("workspace_id") workspaceId: Long,
        @Path("todo_id") todoId: Long,
        @Body request: TodoStateRequest,
        @Header("Authorization") auth: String?,
    ): Response<TodoStateResponse>

    /**
     * The header comes before the body here. Retrofit matches parameters by their annotations, so
     * the order does not change the request.
     */
    @POST("workspaces/{workspace_id}/todos/{todo_id}/reposition")
    suspend fun repositionTodo(
        @Path("workspace_id") workspaceId: Long,
        @Path("todo_id") todoId: Long,
        @Header("Authorization") auth: String?,
        @Body request: RepositionTodoRequest,
    ): Response<RepositionTodoResponse>

    /**
     * Response<Unit> means only the status is checked, and the body is never parsed into a value.
     */
    @DELETE("workspaces/{workspace_id}/todos/{todo_id}")
    suspend fun deleteTodo(
        @Path("workspace_id") workspaceId: Long,
        @Path("todo_id") todoId: Long,
        @Header("Authorization") auth: String?,
    ): Response<Unit>

    /** Deletes the recurring to-do and all its instances. */
    @DELETE("workspaces/{workspace_id}/recurring_todos/{recurring_todo_id}")
    suspend fun deleteRecurringTodo(
        @Path("workspace_id") workspaceId: Long,
        @Path("recurring_todo_id") recurringTodoId: Long,
        @Header("Authorization") auth: String?,
    ): Response<Unit>

    /**
     * Reads every list set in the workspace in a single GET.
     */
    @GET("workspaces/{workspace_id}/list_sets")
    suspend fun getListSets(
        @Path("workspace_id") workspaceId: Long,
        @Header("Authorization") auth: String?,
    ): Response<GetListSetsResponse>

    /**
     * Adds a list under the list set named by listSetId, and answers with the created list.
     */
    @POST("workspaces/{workspace_id}/list_sets/{list_set_id}/lists")
    suspend fun createList(
        @Path("workspace_id") workspaceId: Long,
        @Path("list_set_id") listSetId: Long,
        @Body request: CreateListRequest,
        @Header("Authorization") auth: String?,
    ): Response<CreateListResponse>

    /**
     * Same path as getSomedayTodos and deleteList; the changes go in PatchListRequest, and the
     * answer comes back as PatchListResponse.
     */
    @PATCH("workspaces/{workspace_id}/list_sets/{list_set_id}/lists/{list_id}")
    suspend fun editList(
        @Path("workspace_id") workspaceId: Long,
        @Path("list_set_id") listSetId: Long,
        @Path("list_id") listId: Long,
        @Body request: PatchListRequest,
        @Header("Authorization") auth: String?,
    ): Response<PatchListResponse>

    /** Moves the list to a position, in its own list set or in the one named by the request. */
    @POST("workspaces/{workspace_id}/list_sets/{list_set_id}/lists/{list_id}/reposition")
    suspend fun repositionList(
        @Path("workspace_id") workspaceId: Long,
        @Path("list_set_id") listSetId: Long,
        @Path("list_id") listId: Long,
        @Body request: RepositionListRequest,
        @Header("Authorization") auth: String?,
    ): Response<CreateListResponse>

    /**
     * As with deleteTodo, only the status of the Response is checked.
     */
    @DELETE("workspaces/{workspace_id}/list_sets/{list_set_id}/lists/{list_id}")
    suspend fun deleteList(
        @Path("workspace_id") workspaceId: Long,
        @Path("list_set_id") listSetId: Long,
        @Path("list_id") listId: Long,
        @Header("Authorization") auth: String?,
    ): Response<Unit>
}
