/*
 * Backs up the device's contacts to a server and restores them from the last backup, showing
 * status text, contact counts and a simulated percentage. A backup reads every local contact on a
 * worker thread and uploads the list through UserAsyncTask. A restore fetches the backup list the
 * same way, then on a worker thread inserts each backed-up contact that has no local match by name
 * and number. Worker results come back through mHandler and through the task callbacks onFinsh and
 * onError. Task status is kept in JVM system properties, and for backups also in SysPreferences;
 * outcomes that arrive while the fragment is not resumed are stored in boolean flags that onResume
 * replays.
 */
package com.galveza.android.app.fragments.backup;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.tel.TelContactDTO;
import com.selrolin.oatos.dto.client.tel.TelContactsDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.tel.TelContactItem;
import com.galveza.android.app.asynctask.UserAsyncTask;
import com.galveza.android.app.fragments.index.MainFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.util.DateTimeUtil;
import com.galveza.android.util.Log;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;

/**
 * The lint suppression covers mHandler, an anonymous Handler subclass that keeps a reference to
 * this fragment; the checked-change listener is implemented with an empty body.
 */
@SuppressLint("HandlerLeak")
public class BackUpAddressBookFragment extends MainFragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, AsyncTaskListener {

    /**
     * The backup and restore keys each hold one of TASKING, TASKFINISH or TASKFAIL as a JVM system
     * property, so the status outlives this fragment instance and is read back in onResume to
     * rebuild the screen.
     */
    public static final String KEYISBACKUPING = "keyIsBackuping";
    public static final String KEYISRECOVERING = "keyIsRecovering";
    public static final String TASKING = "tasking";
    public static final String TASKFINISH = "taskfinish";
    public static final String TASKFAIL = "taskfail";
    /**
     * Read in onResume as a long, defaulting to "0", and passed to ParamTool.getBackupParam to
     * pick which backup the server returns; a non-numeric value would make Long.valueOf throw.
     */
    public static final String KEYBACKUPID = "keybackupid";
    public static final String KEYSTARTRECOVER = "keyStartRecover";
    private static final String TAG = "BackUpAddressBookFragment";

    private Button return_button;
    private Button sync_button;
    private Button recover_button;
    private TextView alert_text;
    private TextView local_num_text;
    private TextView net_num_text;
    private TextView progress_text;
    private TextView time_text;
    private ImageView progress_img;
    private GridView gridView;
    private RelativeLayout backLayout;
    private ImageView titlebar_image;
    /**
     * Projection for the per-contact organization query in getPhoneContacts.
     */
    static final private String[] PHONES_PROJECTION = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Organization.DEPARTMENT, ContactsContract.CommonDataKinds.Organization.TITLE};// 获取电话

    /**
     * Set by isRecoveringUI and read on the ProcessSimulation background thread to choose between
     * restore progress and backup progress.
     */
    private boolean isRecovering; // 是否正在恢复通讯录
    /**
     * Pending outcome: a restore found an empty or missing backup list while the fragment was not
     * resumed; onResume shows the "must back up first" text and clears it.
     */
    private boolean isNeverBackup;
    /**
     * Marks a restore that is waiting for the backup list; onFinsh starts the merge and clears it,
     * onError reports failure and clears it. If the list arrives while the fragment is not
     * resumed, the flag stays set and the fetch that onResume starts picks the restore up again.
     */
    private boolean isResolvering;
    private ContentResolver resolver;
    /**
     * Last backup list fetched from the server; the recover button reuses it instead of fetching
     * again.
     */
    private TelContactsDTO telContactsDTO;
    //进程模拟线程
    private ProcessSimulation processSimulation;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; the worker
     * runnables post here so that view updates run on that thread. What 0 to 3 in msg.what mean is
     * given per case below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: //通讯录恢复成功
                    // When the fragment is not resumed, the view is not updated; a pending flag is
                    // set so that onResume can show the result later.
                    if (isResumed()) {
                        isRecoveringUI(false, true, 0);
                    } else {
                        isRecoverSuccess = true;
                    }
                    telContactsDTO = null; //清除数据，节省内存
                    System.setProperty(KEYISRECOVERING, TASKFINISH);
                    break;
                // The pending flag used here is isRecoverNoPermission, so a failure that arrives
                // in the background is replayed in onResume with the no-write-permission text
                // (msgType 2).
                case 1: //通讯录恢复失败
                    System.setProperty(KEYISRECOVERING, TASKFAIL);
                    if (isResumed()) {
                        isRecoveringUI(false, false, 2);
                    } else {
                        isRecoverNoPermission = true;
                    }
                    break;
                case 2: //通讯录导入
                    if (isResumed()) {
                        // arg1 is 2 when getContactsRunnable could not read the local contacts
                        // (the list was null), and 1 when the upload has been started.
                        if (msg.arg1 == 2) { //警告用户
                            isBackupingUI(false, false, 2);
                        } else {
                            Log.e(TAG,"备份消息发送成功");
                        }
                    } else {
                        isBackupNoPermission = true;
                    }
                    break;
                case 3: //更新通讯录个数
                    if (isResumed()) {
                        local_num_text.setText(String.format(
                                getString(R.string.local_num_text), msg.arg1));
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Pending outcome flags, each set only when a result arrives while the fragment is not
     * resumed, and consumed by onResume.
     */
    private boolean isRecoverNoPermission;
    private boolean isBackupNoPermission;
    private boolean isBackupSuccess;
    private boolean isBackupFaile;
    private boolean isRecoverSuccess;
    private boolean isRecoverFaile;
    /**
     * Loaded from the KEYBACKUPID property in onResume, before getNetContactsNums uses it.
     */
    private long backupId;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.backup_access_book, container, false);
        return rootView;
    }

    /**
     * Selects entry 0 of the inherited bottom menu bar before the superclass applies its own menu
     * state.
     */
    protected void setCurMenuStatus() {
        bottomSelectMenuBar.setCurrentMenu(0);
        super.setCurMenuStatus();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resolver = getContext().getContentResolver();
        return_button = (Button) findViewById(R.id.return_button);
        sync_button = (Button) findViewById(R.id.sync_button);
        recover_button = (Button) findViewById(R.id.recover_button);
        alert_text = (TextView) findViewById(R.id.alert_text);
        local_num_text = (TextView) findViewById(R.id.local_num_text);
        net_num_text = (TextView) findViewById(R.id.net_num_text);
        progress_text = (TextView) findViewById(R.id.progress_text);
        time_text = (TextView) findViewById(R.id.time_text);
        progress_img = (ImageView) findViewById(R.id.progress_img);

        local_num_text.setOnClickListener(this);
        net_num_text.setOnClickListener(this);
        sync_button.setOnClickListener(this);
        recover_button.setOnClickListener(this);
        return_button.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.gridView);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        titlebar_image = (ImageView) findViewById(R.id.titlebar_image);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Only the first pending flag found in this else-if chain is shown and cleared, in the
        // order backup success, backup failure, backup permission, never backed up, restore
        // failure, restore success, restore permission. Any other flags stay set until a later
        // resume.
        super.onResume();

        if (isBackupSuccess) {
            isBackupingUI(false, true, 0);
            isBackupSuccess = false;
        } else if (isBackupFaile) {
            isBackupingUI(false, false, 0);
            isBackupFaile = false;
        } else if (isBackupNoPermission) {
            isBackupingUI(false, false, 2);
            isBackupNoPermission = false;
        } else if (isNeverBackup) {
            isRecoveringUI(false, false, 1);
            isNeverBackup = false;
        } else if (isRecoverFaile) {
            isRecoveringUI(false, false, 0);
            isRecoverFaile = false;
        } else if (isRecoverSuccess) {
            isRecoveringUI(false, true, 0);
            isRecoverSuccess = false;
        } else if (isRecoverNoPermission) {
            isRecoveringUI(false, false, 2);
            isRecoverNoPermission = false;
        } else {
            alert_text.setText(R.string.is_backup_contacts);
        }
        Log.e(TAG,System.getProperty(KEYISBACKUPING));
        // Task status lives in System properties so it survives this fragment being recreated;
        // a restore asked for on the history screen starts first, once, whatever the last task's
        // status; a backup that starts clears the last restore's status.
        if (Boolean.valueOf(System.getProperty(KEYSTARTRECOVER, "false"))) { //来自通知栏开始恢复联系人
            System.setProperty(KEYSTARTRECOVER, "false");
            isRecoveringUI(true, false, 0);
            isResolvering = true;
        } else if (TASKING.equals(System.getProperty(KEYISRECOVERING))) {
            isRecoveringUI(true, false, 0);
        } else if (TASKFINISH.equals(System.getProperty(KEYISRECOVERING))) {
            isRecoveringUI(false, true, 0);
        } else if (TASKFAIL.equals(System.getProperty(KEYISRECOVERING))) {
            isRecoveringUI(false, false, 0);
        } else if(TASKING.equals(System.getProperty(KEYISBACKUPING))){
            Log.e(TAG,"备份 恢复");
            isBackupingUI(true, false, 0);
        } else if(TASKFINISH.equals(System.getProperty(KEYISBACKUPING))){
            isBackupingUI(false, true, 0);
        } else if(TASKFAIL.equals(System.getProperty(KEYISBACKUPING))){
            isBackupingUI(false, false, 0);
        }
        // The local count is recomputed on every resume, and the server list is fetched again,
        // which refreshes the backup count and date and completes any restore still waiting in
        // isResolvering.
        local_num_text.setText(String.format(getString(R.string.local_num_text), getPhoneContactsNums()));
        backupId = Long.valueOf(System.getProperty(KEYBACKUPID, "0"));
        getNetContactsNums();
    }

    /**
     * Acts only when the grid is hidden, so repeated calls do not restart the animation; the title
     * arrow points up while the grid is shown.
     */
    private void showGridView() {
        if (gridView.getVisibility() == View.GONE) {
            gridView.setVisibility(View.VISIBLE);
            backLayout.setVisibility(View.VISIBLE);
            titlebar_image.setImageResource(R.drawable.menu_arrow_up);
            Animation anim = AnimationUtils.loadAnimation(getContext(),
                    R.anim.show_menu_in);
            gridView.startAnimation(anim);
        }
    }

    /**
     * Mirror of showGridView: acts only when the grid is visible, and flips the arrow back down.
     */
    private void hideGridView() {
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.setVisibility(View.GONE);
            backLayout.setVisibility(View.GONE);
            titlebar_image.setImageResource(R.drawable.menu_arrow_down);
            Animation anim = AnimationUtils.loadAnimation(getContext(),
                    R.anim.show_menu_out);
            gridView.startAnimation(anim);
        }
    }

    @Override
    protected void clearFragmentStack() {
        // Popping the id of entry 0 with POP_BACK_STACK_INCLUSIVE removes every entry; an empty
        // stack is left as it is.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_clickLayout:
                if (gridView.getVisibility() == View.VISIBLE)
                    hideGridView();
                else
                    showGridView();
                break;
            case R.id.return_button:
                backFragment();
                break;
            case R.id.backLayout:
                if (gridView.getVisibility() == View.VISIBLE)
                    hideGridView();
                break;
            case R.id.local_num_text: //查看手机通讯录
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivity(intent);
                break;
            case R.id.net_num_text: //查看上次备份
                Bundle args = new Bundle();
                args.putSerializable("telContactsDTO", telContactsDTO);
                loadFragment(AddressBookHistoryFragment.class);
                break;
            case R.id.sync_button://点击开始同步联系人
                // The UI is switched first, which marks the backup TASKING, and the contact read
                // then runs on a new thread so that the ContentResolver queries stay off the UI
                // thread.
                isBackupingUI(true, false, 0);
                new Thread(getContactsRunnable).start();
                break;
            case R.id.recover_button: //点击恢复联系人
                // With a cached backup list the merge starts at once; otherwise isResolvering
                // makes the onFinsh handler for getTelContactList start it once the list arrives.
                isRecoveringUI(true, false, 0);
                if (telContactsDTO != null) {
                    mergeContacts(telContactsDTO);
                } else {
                    isResolvering = true;
                    getNetContactsNums();
                }
                break;
            default:
                break;
        }

    }

    /**
     * While a task runs both buttons are hidden, so a second backup or restore cannot be started,
     * and the progress text is enlarged from 24sp to 40sp for the percentage.
     */
    private void isSyncUI(boolean boo) {
        if (boo) {
            progress_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            progress_text.setText("");
            recover_button.setVisibility(View.INVISIBLE);
            sync_button.setVisibility(View.INVISIBLE);

            startProgressAnimation();
        } else {
            progress_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            sync_button.setVisibility(View.VISIBLE);
            recover_button.setVisibility(View.VISIBLE);

            stopProgressAnimation();
        }

    }

    /**
     * boo selects running; otherwise finsh selects success; otherwise msgType 2 shows the
     * missing-write-permission text and any other value the generic failure text.
     */
    private void isBackupingUI(boolean boo, boolean finsh, int msgType) {
        isSyncUI(boo);

        if (boo) { //正在备份
            System.setProperty(KEYISBACKUPING,TASKING);
            // Starting a backup clears the restore status so that onResume, which checks restore
            // status first, does not show a finished restore over the running backup.
            System.clearProperty(KEYISRECOVERING);
            // The same status goes to SysPreferences, which ProcessSimulation polls to find out
            // when the upload ends.
            SysPreferences.putBackupAddressBookStatus(TASKING);
            alert_text.setText(R.string.backuping_contacts);
        } else if (finsh) { //备份成功
            alert_text.setText(R.string.success_backup_contacts);
            progress_text.setText(R.string.backup_finish);
        } else {
            if (msgType == 2) {
                alert_text.setText(R.string.no_write_contacts_permission);
            } else {
                alert_text.setText(R.string.faile_backup_contacts);
            }
            progress_text.setText(R.string.backup_fail);
        }
    }

    /**
     * Same three states as isBackupingUI, but msgType 1 means the backup list was empty and 2
     * means no write permission. isRecovering is set first so that the simulation thread, started
     * inside isSyncUI, sees the new mode on its first tick.
     */
    private void isRecoveringUI(boolean boo, boolean finsh, int msgType) {
        isRecovering = boo;
        isSyncUI(boo);
        if (boo) { //正在恢复通讯录
            System.setProperty(KEYISRECOVERING, TASKING);
            alert_text.setText(R.string.recovering_contacts);
        } else if (finsh) { //恢复通讯录成功
            // On success the local count is recounted so that the restored contacts show up.
            local_num_text.setText(String.format(
                    getString(R.string.local_num_text), getPhoneContactsNums()));
            alert_text.setText(R.string.success_recover_contacts);
            progress_text.setText(R.string.backup_finish);
        } else { //恢复通讯录失败

            if (msgType == 1) { //恢复通讯录失败，请先备份通讯录
                alert_text.setText(R.string.faile_recover_must_backup);
            } else if (msgType == 2) {
                alert_text.setText(R.string.no_write_contacts_permission);
            } else {
                alert_text.setText(R.string.faile_recover_contacts);
            }
            progress_text.setText(R.string.backup_fail);
        }
    }

    private void startProgressAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(),
                R.anim.backup_contacts_anim);
        progress_img.setImageResource(R.drawable.backup_progress);
        progress_img.startAnimation(anim);
        // Each start creates a new simulation task; the new task gets its own isRunning flag.
        processSimulation = new ProcessSimulation(getContext());
        processSimulation.isRunning = true;
        // It runs until the task ends, so it must not hold the serial queue the task's own
        // UserAsyncTask waits in.
        processSimulation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void stopProgressAnimation() {
        progress_img.clearAnimation();
        progress_img
                .setImageResource(R.drawable.address_book_progress_default);
        // Only the flag is cleared; the simulation loop keeps ticking until its value reaches 95
        // and then ends, and onProgressUpdate ignores the updates it publishes in the meantime.
        if (processSimulation != null) {
            processSimulation.isRunning = false;
        }

    }

    /**
     * Returns the row count of the Contacts table, or 0 when the query returns null or throws. It
     * is called on the UI thread and also from ProcessSimulation's background thread.
     */
    private int getPhoneContactsNums() {

        Cursor phoneCursor = null;
        int phoneCount = 0;
        try {
            phoneCursor = resolver.query(
                    ContactsContract.Contacts.CONTENT_URI, null, null, null,
                    null);
            // 获得手机中联系人总数
            if (phoneCursor != null) {
                phoneCount = phoneCursor.getCount();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
        return phoneCount;
    }

    /**
     * Requests the backup list for backupId from the server; the full list, not just its size,
     * arrives in onFinsh or onError under Operation.getTelContactList.
     */
    private void getNetContactsNums() {//联系人

        BaseParam baseParam = ParamTool.getBackupParam(backupId);
        new UserAsyncTask(this, Operation.getTelContactList)
                .execute(baseParam);
    }

    /**
     * Builds one item per local contact with its display name, one phone number and organization
     * fields. The list is created only after the first query succeeds, so a failing query (for
     * example without contact read permission) returns null, which callers treat as failure. A
     * null cursor gives an empty list, and an exception later in the loop returns the items
     * collected so far.
     */
    public static ArrayList<TelContactItem> getPhoneContacts(ContentResolver resolver) {
        Cursor phoneCursor = null;
        ArrayList<TelContactItem> phoneNumberList = null;

        try {
            phoneCursor = resolver.query(
                    ContactsContract.Contacts.CONTENT_URI, null, null, null,
                    null);
            phoneNumberList = new ArrayList<TelContactItem>();

            // 遍历手机中的联系人
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    TelContactItem telContactItem = new TelContactItem();
                    String phoneNumber = null;
                    int phoneColumn = phoneCursor
                            .getColumnIndex(ContactsContract.Contacts._ID);
                    String phoneId = phoneCursor.getString(phoneColumn);

                    int nameColumn = phoneCursor
                            .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                    String name = phoneCursor.getString(nameColumn);

                    if (phoneCursor
                            .getInt(phoneCursor
                                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                        Cursor phones = resolver.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + " = ?",
                                new String[]{phoneId}, null);
                        // Only the first phone row of a contact is kept; any further numbers are
                        // not backed up.
                        if (phones.moveToNext()) {
                            phoneNumber = phones
                                    .getString(phones
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        phones.close();
                    }

                    String company = null;
                    String department = null;
                    String job = null;
                    Cursor cursor = resolver.query(
                            ContactsContract.Data.CONTENT_URI, PHONES_PROJECTION,
                            ContactsContract.Data.MIMETYPE + "=? and "
                                    + ContactsContract.CommonDataKinds.Organization.CONTACT_ID + "=?",
                            new String[]{
                                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
                                    phoneId}, null);

                    if (cursor != null) {
                        // Each organization row overwrites the previous values, so when a contact
                        // has several rows, the last one is kept.
                        while (cursor.moveToNext()) {
                            company = cursor
                                    .getString(cursor
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                            department = cursor
                                    .getString(cursor
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Organization.DEPARTMENT));
                            job = cursor
                                    .getString(cursor
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
                        }
                        cursor.close();
                    }

                    telContactItem.setPhoneNumber(phoneNumber);
                    telContactItem.setContactName(name);
                    telContactItem.setCompany(company);
                    telContactItem.setDepartment(department);
                    telContactItem.setJobTitle(job);
                    phoneNumberList.add(telContactItem);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }

        return phoneNumberList;
    }

    /**
     * Runs on a worker thread and reads the telContactsDTO field, which
     * mergeContacts(TelContactsDTO) has already checked for a non-empty list. It reports 0 for
     * success and 1 for failure to mHandler.
     */
    Runnable mergerContactsRunnable = new Runnable() {

        @Override
        public void run() {
            ArrayList<TelContactItem> contactsList = getPhoneContacts(resolver);
            // A null local list means the contacts could not be read, so the restore fails without
            // writing anything.
            if (contactsList == null) {
                mHandler.sendEmptyMessage(1);
            } else {
                if (contactsList.isEmpty()) { //恢复本机上不存在的联系人
                    // With no local contacts there is nothing to match against, so every backed-up
                    // entry is inserted, stopping at the first insert that fails.
                    boolean merge = true;
                    for (TelContactDTO telContactDTO : telContactsDTO.getContactList()) {
                        merge = toSaveContactInfo(telContactDTO);
                        if (!merge) break;
                    }

                    if (merge) { // 合并成功
                        mHandler.sendEmptyMessage(0);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                } else { //取出本机没有的联系人
                    if (mergeContacts(contactsList, telContactsDTO)) { //合并成功
                        mHandler.sendEmptyMessage(0);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }

            }
        }
    };

    /**
     * Inserts an empty raw contact and then three data rows for it: the given name, a work
     * organization and a work-mobile phone number. Only the raw contact insert is checked; a null
     * Uri there returns false, and the results of the three data inserts are not checked.
     */
    private boolean toSaveContactInfo(TelContactDTO telContactDTO) {
        // A null entry counts as success, so it does not stop the merge loops.
        if (telContactDTO == null) return true; //为空假设导入成功
        boolean boo = true;
        ContentValues values = new ContentValues();
        Uri rawContactUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
        if (rawContactUri == null) {
            boo = false;
        } else {

            // The new row's id links each of the following data rows to this raw contact.
            long rawContactId = ContentUris.parseId(rawContactUri);

            // 往data表入姓名的相关数据
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                    telContactDTO.getContactName()); // 联系人名字
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);

            // 往data表入公司的相关数据
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE); // 公司
            values.put(ContactsContract.CommonDataKinds.Organization.TITLE, telContactDTO.getJobTitle()); // 职位
            values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, telContactDTO.getCompany()); // 公司
            values.put(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, telContactDTO.getDepartment()); // 部门

            values.put(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);

            // 往data表入手机号的相关数据
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE); // 内容类型
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, telContactDTO.getPhoneNumber()); // 联系人的电话号码
            values.put(
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE); // 像这样添加一个类型就是移动电话了
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        }
        return boo;
    }

    /**
     * Runs on a worker thread. A null contact list records the backup as failed in both status
     * stores and sends arg1 2. Otherwise it starts the addTelContacts upload, whose result arrives
     * in onFinsh or onError, and sends arg1 1. mHandler receives a message in both cases.
     */
    Runnable getContactsRunnable = new Runnable() {

        @Override
        public void run() {
            ArrayList<TelContactItem> contactsList = getPhoneContacts(resolver);
            Message message = new Message();// 创建消息对象
            message.what = 2;
            if (contactsList == null) {
                message.arg1 = 2;
                System.setProperty(KEYISBACKUPING, TASKFAIL);
                SysPreferences.putBackupAddressBookStatus(TASKFAIL);
            } else {
                message.arg1 = 1;
                BaseParam baseParam = ParamTool.getAddTelContactsParam(contactsList);
                new UserAsyncTask(BackUpAddressBookFragment.this,
                        Operation.addTelContacts).execute(baseParam);
                Log.e(TAG, "开始备份数据");
            }
            mHandler.sendMessage(message);
        }

    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * For each backed-up contact, the labeled continue skips it as soon as any local contact
     * matches; otherwise it is inserted, and the first failed insert ends the merge with false.
     * Example: backup [A/111, B/222] and local [A/111] insert only B. Every backup entry is
     * compared with every local item.
     */
    private boolean mergeContacts(ArrayList<TelContactItem> contactsList,
                                  TelContactsDTO telContactsDTO) {
        boolean flag = true;

        next:for (TelContactDTO contact : telContactsDTO.getContactList()) {

            for(TelContactItem contactItem : contactsList){
                if(isSameContact(contactItem,contact)) continue next;
            }

            flag = toSaveContactInfo(contact);
            if (!flag) {// 如果插入通讯录失败直接终止合并
                return flag;
            }

        }

        return flag;
    }

    /**
     * A match needs both names and both numbers to be non-null and equal. An entry missing either
     * value never matches, so it is inserted again on every restore. For example, a local "A" with
     * no number and a backup "A" with no number would give a second "A".
     */
    private boolean isSameContact(TelContactItem contactItem,TelContactDTO contact){
        return contactItem != null && contactItem.getContactName() != null && contactItem.getPhoneNumber() != null && contact != null && contact.getContactName() != null && contact.getPhoneNumber() != null && contactItem.getContactName().equals(contact.getContactName()) && contactItem.getPhoneNumber().equals(contact.getPhoneNumber());
    }

    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation,
                        Long... folderids) {
        switch (operation) {
            case getTelContactList:
                // The result is dropped when the fragment is not resumed, and isResolvering then
                // stays set for the fetch that onResume starts.
                if (isResumed() && baseDTO != null) {
                    if (baseDTO instanceof TelContactsDTO) {
                        TelContactsDTO telContactsDTO = (TelContactsDTO) baseDTO;

                        // The backup list is cached for the recover button and for
                        // mergerContactsRunnable, and its size is shown as the backup count. A
                        // null list shows "0" and leaves any previous backup date unchanged.
                        if (telContactsDTO != null) {
                            this.telContactsDTO = telContactsDTO;
                            if (this.telContactsDTO.getContactList() != null) {
                                net_num_text
                                        .setText(String.format(
                                                getString(R.string.net_num_text,
                                                        this.telContactsDTO.getContactList().size())));
                                if (this.telContactsDTO.getBackupTime() != null) {
                                    this.time_text
                                            .setText(String
                                                    .format(getString(R.string.look_backup_date),
                                                            DateTimeUtil
                                                                    .toText(this.telContactsDTO.getBackupTime(),
                                                                            getString(R.string.backup_time))));
                                }
                            } else {
                                this.net_num_text.setText(
                                        String.format(getString(R.string.net_num_text, "0")));
                            }

                            // A restore that was waiting for this list is cleared and started
                            // here.
                            if (isResolvering) {
                                isResolvering = false;
                                mergeContacts(this.telContactsDTO);
                            }
                        }
                    }
                }
                break;
            case addTelContacts:
                Log.e(TAG, "备份完成了");
                // Both status stores are updated before the resumed check, so onResume and the
                // polling in ProcessSimulation see the finish even if this view is not updated
                // now.
                System.setProperty(KEYISBACKUPING, TASKFINISH);
                SysPreferences.putBackupAddressBookStatus(TASKFINISH);
                if (isResumed()) {
                    Log.e(TAG,"数据到界面备份完成了");
                    isBackupingUI(false, true, 0);
                    // The list is fetched again so that the backup count and date reflect the
                    // upload that just ended.
                    getNetContactsNums();
                } else {
                    isBackupSuccess = true;
                }
                break;
            default:
                break;
        }

    }

    /**
     * A null argument does nothing. A missing or empty list means there is nothing to restore, so
     * the failure status is set and the "must back up first" text is shown now or, through
     * isNeverBackup, on the next resume. Otherwise the inserts run on a new thread.
     */
    private void mergeContacts(TelContactsDTO telContactsDTO) {
        if (telContactsDTO == null) return;

        if (telContactsDTO.getContactList() == null || telContactsDTO.getContactList().isEmpty()) { //您从未在本设备上备份过联系人
            System.setProperty(KEYISRECOVERING, TASKFAIL);
            if(isResumed()) {
                isRecoveringUI(false, false, 1);
            } else {
                isNeverBackup = true;
            }
        } else {
            new Thread(mergerContactsRunnable).start();
        }

    }

    @Override
    public void onError(BaseDTO baseDTO, Operation operation, Long... folderids) {
        // A failed upload marks the backup as failed in both status stores.
        switch (operation) {
            case addTelContacts:
                System.setProperty(KEYISBACKUPING, TASKFAIL);
                SysPreferences.putBackupAddressBookStatus(TASKFAIL);
                if(isResumed())
                    isBackupingUI(false, false, 0);
                else {
                    isBackupFaile = true;
                }
                break;
            case getTelContactList:
                // A failed list fetch matters only when a restore was waiting for it; otherwise
                // the previous counts stay on screen.
                if (isResumed()) {
                    if (isResolvering) { //恢复联系人失败
                        isResolvering = false;
                        System.setProperty(KEYISRECOVERING, TASKFAIL);
                        isRecoveringUI(false, false, 0);
                    }
                } else {
                    if (isResolvering) { //恢复联系人失败
                        isResolvering = false;
                        isRecoverFaile = true;
                        System.setProperty(KEYISRECOVERING, TASKFAIL);
                    }

                }
                break;
            default:
                break;
        }

    }

    /**
     * Simulated percentage that advances 5 points a second whatever the real task is doing. The
     * context is kept for getString, and isRunning is written from the UI thread and read by the
     * background loop.
     */
    private class ProcessSimulation extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        public boolean isRunning = true;

        public ProcessSimulation(Context context) {
            this.context = context;
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Example: started at 0, x reaches 95 after 19 one-second ticks. If the task is still
            // running, x keeps rising (100, 105, and so on) because the loop can only end once
            // isRunning is false.
            int x = 0;
            while (true) {
                try {
                    // 停止后，进度已到95或任务被取消时结束
                    if (!isRunning && (x >= 95 || isCancelled())) {
                        break;
                    }

                    x += 5;
                    // During a restore each tick also recounts the local contacts on this
                    // background thread and passes the count as the second value.
                    if (isRecovering) {
                        publishProgress(x, getPhoneContactsNums());
                    } else {
                        publishProgress(x);
                    }

                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e("", "", e);
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
            // Updates that arrive after the task stopped are dropped, so a stale percentage cannot
            // overwrite the final text.
            if (isCancelled() || !isRunning)
                return;

            if (isRecovering) {
                local_num_text.setText(String.format(
                        context.getString(R.string.local_num_text),
                        progresses[1]));

                int localNum = progresses[1].intValue();
                int netNum = 0;
                // The backup count is read back from net_num_text by dropping its first three
                // characters. This relies on the net_num_text string putting the number directly
                // after a three-character prefix with nothing after it; otherwise Integer.valueOf
                // throws.
                if (net_num_text.getText().length() > 0) {
                    String count = net_num_text.getText().toString();
                    netNum = Integer.valueOf((count.substring(3)))
                            .intValue();
                }

                if (netNum == 0) {
                    progress_text.setText(0 + "%");
                } else {
                    // The local total includes contacts that existed before the restore, so
                    // reaching the backup size shows 99% rather than 100% until the merge reports
                    // success. Example: 30 local and 120 backed up gives 30 * 100 / 120 = 25%.
                    if (localNum >= netNum) {
                        progress_text.setText(99 + "%");
                    } else {
                        progress_text.setText(Math.round(
                                Math.floor(localNum * 100 / netNum))
                                + "%");
                    }
                }

            } else {
                Integer x = progresses[0];
                // The percentage shown for a backup is capped at 95, since the loop value can keep
                // rising while the upload is still pending.
                if (x > 95)
                    x = 95;
                progress_text.setText(x + "%");
                // The real upload reports only its end, through the status that onFinsh or onError
                // writes to SysPreferences, so each tick polls it. A finish updates the view and
                // refreshes the server count here, which also stops this simulation.
                String taskStatus = SysPreferences.getBackupAddressBookStatus();
                if (TASKFINISH.equals(taskStatus)) {
                    isBackupingUI(false, true, 0);
                    getNetContactsNums();
                } else if (TASKFAIL.equals(taskStatus)) {
                    if (isResumed())
                        isBackupingUI(false, false, 0);
                }
            }

        }
    }

}
