/*
 * Runs a favorite-list fetch: it asks FavoriteServer for the current user's favorites, replaces
 * the local favorite rows with the result, then broadcasts FAVORITE_ACT_RESET_TASK so
 * LocalFavoriteService queues downloads. A cancel from the service between the request and the
 * sync is honored through the task's status.
 */
package com.galveza.android.favorite;

import android.content.Context;

import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.galveza.android.business.moudle.FavoriteDTO;
import com.galveza.android.business.provider.FavoriteProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.server.FavoriteServer;
import com.galveza.task.Task;
import com.galveza.task.executeable.TaskExecuteable;

import java.util.List;
import com.galveza.task.TaskStatus;

public class GetFavoriteTaskExec implements TaskExecuteable {
    protected Context mContext;
    protected FavoriteServer server;
    protected String url;
    protected FavoriteProvider favoriteProvider;
    protected GetFavoriteTask task;

    public GetFavoriteTaskExec(String url, Context context) {
        server = new FavoriteServer(url);
        mContext = context;
        favoriteProvider = new FavoriteProvider(mContext);
    }

    @Override
    public void executeTask(Task task) {
        // The cast means this executor works only with GetFavoriteTask instances; any other Task
        // throws ClassCastException here.
        this.task = (GetFavoriteTask) task;
        this.task.setTaskStatus(TaskStatus.DOING);
        BaseParam param = new BaseParam();
        param.setEntId(UserPreferences.getEnterpriseId());
        param.setUserId(UserPreferences.getUserId());
        ListDTOContainer<EnterpriseFileDTO> container = server.getFavorites(
                UserPreferences.getToken(), param);
        // The status is checked after the request returns, so a fetch cancelled while waiting
        // leaves the local table untouched.
        if (container != null && container.notError()
                && container.getListDTO() != null && taskGoOn()) {
            syncFavorites(container.getListDTO());
        } else {
            Log.d("GetFavoriteTaskExec", "Favorites get error!");
        }

    }

    private boolean taskGoOn() {
        return this.task.getTaskStatus() == TaskStatus.DOING;
    }

    protected void syncFavorites(List<EnterpriseFileDTO> newfavorites) {
        Log.d("GetFavoriteTaskExec", "syncFavorites ....");
        if (newfavorites != null) {
            // Rows are cleared before inserting, so the table ends up matching the server list; an
            // empty list clears everything and still triggers the reset broadcast.
            favoriteProvider.clearFavorites(UserPreferences.getEnterpriseId(),
                    UserPreferences.getUserId());
            for (EnterpriseFileDTO f : newfavorites) {
                FavoriteDTO favoriteDTO = new FavoriteDTO(
                        UserPreferences.getEnterpriseId(),
                        UserPreferences.getUserId(), f.getFileId());
                favoriteDTO.setGuid(f.getGuid());
                favoriteProvider.insertOrUpdateFavorite(favoriteDTO);
            }
            LocalFavoriteService.sendServiceAct(mContext,
                    LocalFavoriteService.FAVORITE_ACT_RESET_TASK);
        }
        Log.d("GetFavoriteTaskExec", "syncFavorites ends....");
    }

}
