/*
 * Shows a settings screen for a device with yaw, pitch and roll axes, as a RecyclerView of rows
 * that each read one value from the device's console and send user changes straight back to it.
 * When the shared device reports CONNECTED, the adapter picks a set of rows by command type and
 * device type, builds them from the console's current values, and the console is asked to read its
 * parameters. Each later onBasicParamsChanged reruns the update action of every bound row on the
 * UI thread. Items keep the binding of the row that shows them, and the per-axis items sit in a
 * nested adapter inside a group row. The observer is registered in init and unregistered in
 * release, and the Done button only finishes the activity.
 */
package com.jalrilio.moza.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.jalrilio.library.bluetooth.ConnectionState;
import com.jalrilio.library.bluetooth.JalrilioDevice;
import com.jalrilio.library.listener.OnValueChangedListener;
import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.CollectionUtils;
import com.jalrilio.library.util.DialogUtils;
import com.jalrilio.library.util.UtilsKt;
import com.jalrilio.library.util.ViewUtils;
import com.jalrilio.library.view.BaseRecyclerAdapter;
import com.jalrilio.library.view.BaseViewHolder;
import com.jalrilio.library.view.MyDialog;
import com.jalrilio.library.widget.DividerLine;
import com.jalrilio.library.widget.LevelView;
import com.jalrilio.library.widget.StepperView;
import com.jalrilio.moza.R;
import com.jalrilio.moza.application.MainApplication;
import com.jalrilio.moza.databinding.ActivityPreferencesBinding;
import com.jalrilio.moza.databinding.ItemPreferences1Binding;
import com.jalrilio.moza.databinding.ItemPreferences2Binding;
import com.jalrilio.moza.databinding.ItemPreferences3Binding;
import com.jalrilio.moza.databinding.ItemPreferences4Binding;
import com.jalrilio.moza.databinding.ItemPreferences5Binding;
import com.jalrilio.moza.databinding.ItemPreferences6Binding;
import com.jalrilio.moza.databinding.ItemPreferences7Binding;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

/**
 * 设置界面
 */
public class PreferencesActivity extends MozaActivity {

    // 轴编号
    private static final byte AXIS_ROLL = 0;
    private static final byte AXIS_PITCH = 1;
    private static final byte AXIS_YAW = 2;

    /**
     * Owns the top-level item list. The observer calls into it from connection and parameter
     * callbacks, so it is created in init before the observer is registered.
     */
    private ListAdapter mListAdapter;
    private ActivityPreferencesBinding mBinding;

    /**
     * The application-wide device from MainApplication. Every row reads from and writes to its
     * console, and init calls it straight away, so it has to be non-null by then.
     */
    private JalrilioDevice mDevice;
    /**
     * Kept as a field so that release unregisters the same instance that init registered.
     */
    private MyJalrilioDeviceObserver mDeviceObserver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preferences;
    }

    @Override
    public void init() {
        super.init();
        mBinding = getBinding();
        mListAdapter = new ListAdapter();
        mBinding.rvList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvList.setAdapter(mListAdapter);
        mDevice = MainApplication.getInstance().getDevice();
        mDeviceObserver = new MyJalrilioDeviceObserver();
        // Feeds the current state in by hand before registering. A device that is already
        // connected therefore gets its list built and its parameters read at once, rather than
        // waiting for the next state change.
        mDeviceObserver.onConnectionStateChanged(mDevice.getConnectionState());
        mDevice.registerObserver(mDeviceObserver);
        ViewUtils.setPressedAnimator(mBinding.btnDone);
    }

    @Override
    public void release() {
        // Unregisters before the base release, so no more device callbacks reach this screen's
        // adapter once it is released.
        mDevice.unregisterObserver(mDeviceObserver);
        super.release();
    }

    @Override
    @OnClick(R.id.btn_done)
    public void onClick(View view) {
        // Bound to btn_done through the ButterKnife annotation. Any other view id falls through
        // and does nothing.
        switch (view.getId()) {
            case R.id.btn_done:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the picker for an option or stepper item. The picker hands back the chosen row index,
     * which is mapped through getOptionValues to the value given to the item's listener. The
     * preselected row is the index of getValue in the same values array, found by equals. Example:
     * a boot-delay item with value 5 preselects row 3 of the values 2..60, and picking row 10
     * sends 12. The item's stored value is not changed here; it changes only when its update
     * action reads the console again.
     */
    private <T> void showOptionPicker(OptionPicker<T> itemData) {
        showOptionsPickerView(
                (options1, option2, options3, v) -> itemData.getOnValueChangedListener().onValueChanged(itemData.getOptionValues()[options1]),
                itemData.getOptionDescriptions(),
                ArraysKt.indexOf(itemData.getOptionValues(), itemData.getValue())
        );
    }

    /**
     * Builds the minus and plus handlers for a stepper row. Each press sends the stored value
     * minus or plus one to the item's listener, but only while the result stays within min..max
     * inclusive, so at a max of 180 plus does nothing. The stored value is not changed here, so
     * presses made before the next update all start from the same stored value.
     */
    private static StepperView.OnClickListener createStepperViewOnClickListenerImpl(Stepper itemData) {
        return new StepperView.OnClickListener() {
            @Override
            public void onRightButtonClick(@NotNull StepperView view) {
                if (itemData.value() + 1 <= itemData.max())
                    itemData.getOnValueChangedListener().onValueChanged(itemData.value() + 1);
            }

            @Override
            public void onLeftButtonClick(@NotNull StepperView view) {
                if (itemData.value() - 1 >= itemData.min())
                    itemData.getOnValueChangedListener().onValueChanged(itemData.value() - 1);
            }
        };
    }

    /**
     * Creates the picker through DialogUtils with the option labels, moves it to the given row,
     * then shows it. selectedOption is whatever indexOf returned, which is -1 when the current
     * value is not in the values array.
     */
    private void showOptionsPickerView(OptionsPickerView.OnOptionsSelectListener listener, String[] options, int selectedOption) {
        OptionsPickerView pickerView = DialogUtils.createOptionsPickerView(this, listener, options);
        pickerView.setSelectOptions(selectedOption);
        pickerView.show();
    }

    /**
     * Shared by option rows and stepper rows. Descriptions and values are parallel arrays, so
     * picker row i shows description i and stands for value i.
     */
    private interface OptionPicker<T> {
        String[] getOptionDescriptions();

        T[] getOptionValues();

        T getValue();

        OnValueChangedListener<T> getOnValueChangedListener();
    }

    /**
     * What the minus and plus buttons need: inclusive bounds, the current value, and the listener
     * that receives the next value.
     */
    private interface Stepper {
        int min();

        int max();

        int value();

        OnValueChangedListener<Integer> getOnValueChangedListener();
    }

    @SuppressWarnings("SameParameterValue")
    private class ListAdapter extends BaseRecyclerAdapter {

        /**
         * Console camera codes in picker order: picker row i stands for code Camera[i]. The
         * entries run from 0 to 6, so row and code are equal; for example, row 3 sends code 3. The
         * options array from resources is indexed the same way, so it needs an entry for every
         * code the console can report.
         */
        private byte[] Camera = ByteUtils.newByteArray(
                (byte) 0,
                (byte) 1,
                (byte) 2,
                (byte) 3,
                (byte) 4,
                (byte) 5,
                (byte) 6
        );

        /**
         * Same mapping for the balance parameter, codes 0 to 3. The console has to report one of
         * these codes, because indexOf gives -1 for any other and that index is then used to look
         * up the label.
         */
        private byte[] BalanceParameter = ByteUtils.newByteArray(
                (byte) 0,
                (byte) 1,
                (byte) 2,
                (byte) 3
        );

        /**
         * One dialog shared by every button row. Its showToast runs just before the matching
         * console command is sent.
         */
        MyDialog mDialog = new MyDialog(PreferencesActivity.this, R.mipmap.global_success, findStringById(R.string.AdjustedSuccessfully));

        /**
         * Top-level rows in display order, filled by one of the loadList_ methods. Group rows hold
         * their own child lists, and those children are not in this list directly.
         */
        ArrayList<ListItem> mList = new ArrayList<>();

        /**
         * When disconnected, this shows the tip and sets the list to GONE. When connected, it
         * hides the tip, shows the list and loads items.
         */
        private void initList() {
            if (mDevice.isConnected()) {
                mBinding.tvNotConnectTip.setVisibility(View.GONE);
                mBinding.rvList.setVisibility(View.VISIBLE);
                loadList();
            } else {
                mBinding.tvNotConnectTip.setVisibility(View.VISIBLE);
                mBinding.rvList.setVisibility(View.GONE);
            }
        }

        /**
         * Maps the yaw and pitch follow flags to a row of the follow-mode picker: yaw only gives
         * 0, pitch only 1, both 2, and neither 3. Roll is not read, so the roll flag never changes
         * the row.
         */
        private int transform_followModeToPosition() {
            boolean isPitchFollow = mDevice.getConsole().isFollowEnable(AXIS_PITCH);
            boolean isYawFollow = mDevice.getConsole().isFollowEnable(AXIS_YAW);
            if (isYawFollow && !isPitchFollow) return 0;
            if (!isYawFollow && isPitchFollow) return 1;
            if (isYawFollow) return 2;
            return 3;
        }

        /**
         * Three-axis version with six results: yaw only 0, pitch only 1, yaw and pitch 2, none 3,
         * roll only 4. Any other mix that has roll on, such as yaw with roll, gives 5. Position 5
         * has no setter case below.
         */
        private int transform_followModeToPosition_Air_V2() {
            boolean isPitchFollow = mDevice.getConsole().isFollowEnable(AXIS_PITCH);
            boolean isYawFollow = mDevice.getConsole().isFollowEnable(AXIS_YAW);
            boolean isRollFollow = mDevice.getConsole().isFollowEnable(AXIS_ROLL);
            if (isYawFollow && !isPitchFollow && !isRollFollow) return 0;
            if (!isYawFollow && isPitchFollow && !isRollFollow) return 1;
            if (isYawFollow && isPitchFollow && !isRollFollow) return 2;
            if (!isYawFollow && !isPitchFollow && !isRollFollow) return 3;
            // Reached only with roll on, because the line above already took the case where all
            // three are off.
            if (!isYawFollow && !isPitchFollow) return 4;
            return 5;
        }

        /**
         * Inverse of transform_followModeToPosition for rows 0 to 3, writing yaw and then pitch;
         * roll is left as it is. Any other row, including -1 from an option that is not found,
         * writes nothing.
         */
        private void transform_positionToFollowMode(int position) {
            switch (position) {
                case 0:
                    mDevice.getConsole().setFollowEnable(AXIS_YAW, true);
                    mDevice.getConsole().setFollowEnable(AXIS_PITCH, false);
                    break;
                case 1:
                    mDevice.getConsole().setFollowEnable(AXIS_YAW, false);
                    mDevice.getConsole().setFollowEnable(AXIS_PITCH, true);
                    break;
                case 2:
                    mDevice.getConsole().setFollowEnable(AXIS_YAW, true);
                    mDevice.getConsole().setFollowEnable(AXIS_PITCH, true);
                    break;
                case 3:
                    mDevice.getConsole().setFollowEnable(AXIS_YAW, false);
                    mDevice.getConsole().setFollowEnable(AXIS_PITCH, false);
                    break;
                default:
                    break;
            }
        }

        /**
         * Inverse of the three-axis mapping. Each of rows 0 to 4 writes all three axes, in the
         * order yaw, pitch, roll. Row 5 and any other value write nothing, so the mixed roll
         * states can be read back but cannot be chosen here.
         */
        private void transform_positionToFollowMode_Air_V2(int position) {
            switch (position) {
                case 0:
                    mDevice.getConsole().setFollowEnable(AXIS_YAW, true);
                    mDevice.getConsole().setFollowEnable(AXIS_PITCH, false);
                    mDevice.getConsole().setFollowEnable(AXIS_ROLL, false);
                    break;
                case 1:
                    mDevice.getConsole().setFollowEnable(AXIS_YAW, false);
                    mDevice.getConsole().setFollowEnable(AXIS_PITCH, true);
                    mDevice.getConsole().setFollowEnable(AXIS_ROLL, false);
                    break;
                case 2:
                    mDevice.getConsole().setFollowEnable(AXIS_YAW, true);
                    mDevice.getConsole().setFollowEnable(AXIS_PITCH, true);
                    mDevice.getConsole().setFollowEnable(AXIS_ROLL, false);
                    break;
                case 3:
                    mDevice.getConsole().setFollowEnable(AXIS_YAW, false);
                    mDevice.getConsole().setFollowEnable(AXIS_PITCH, false);
                    mDevice.getConsole().setFollowEnable(AXIS_ROLL, false);
                    break;
                case 4:
                    mDevice.getConsole().setFollowEnable(AXIS_YAW, false);
                    mDevice.getConsole().setFollowEnable(AXIS_PITCH, false);
                    mDevice.getConsole().setFollowEnable(AXIS_ROLL, true);
                    break;
                default:
                    break;
            }
        }

        /**
         * Console speed codes 0, 1 and 2 become levels L, M and H. Any other code falls back to L,
         * so a code of 7 shows as L.
         */
        private LevelView.Level transform_speedLevelToValue(byte speedValue) {
            switch (speedValue) {
                case 0:
                    return LevelView.Level.L;
                case 1:
                    return LevelView.Level.M;
                case 2:
                    return LevelView.Level.H;
                default:
                    return LevelView.Level.L;
            }
        }

        /**
         * Reverse of the mapping above: L, M and H become 0, 1 and 2, with 0 as the fallback.
         */
        private byte transform_valueToSpeedLevel(LevelView.Level speedValue) {
            switch (speedValue) {
                case L:
                    return 0;
                case M:
                    return 1;
                case H:
                    return 2;
                default:
                    return 0;
            }
        }

        /**
         * Chooses the item set by command type first and device type second: CMD1 for the Mini and
         * Air types, CMD2 for LITE_2 and PRO, CMD4 for LITE_2, AIR and AIR_CROSS, and CMD5 for AIR
         * and AIR_CROSS. Any other pairing runs no loader, so mList keeps what it held. The
         * loading runs inside the block given to notifyDataSetChanged with the list view, and the
         * connection is checked again inside that block.
         */
        private void loadList() {
            notifyDataSetChanged(mBinding.rvList, () -> {
                if (mDevice.isConnected()) {
                    switch (mDevice.getCmdType()) {
                        case CMD1:
                            switch (mDevice.getDeviceType()) {
                                case MINI_C:
                                case MINI_G:
                                case MINI_360:
                                    loadList_Mini();
                                    break;
                                case AIR:
                                case AIR_360:
                                    loadList_Air();
                                    break;
                            }
                            break;
                        case CMD2:
                            switch (mDevice.getDeviceType()) {
                                case LITE_2:
                                case PRO:
                                    loadList_Lite();
                                    break;
                            }
                            break;
                        case CMD4:
                            switch (mDevice.getDeviceType()) {
                                case LITE_2:
                                    loadList_Lite_V2();
                                    break;
                                case AIR:
                                case AIR_CROSS:
                                    loadList_Air_V2();
                                    break;
                            }
                            break;
                        case CMD5:
                            switch (mDevice.getDeviceType()) {
                                case AIR:
                                case AIR_CROSS:
                                    loadList_Air_V3();
                                    break;
                            }
                            break;
                    }
                }
            });
        }

        // AIR、AIR-360 CMD1
        private void loadList_Air() {
            // Camera and balance pickers and follow mode come first. The yaw and pitch groups hold
            // a follow switch, both angle limits and power; the roll group has the same without
            // the follow switch. Level-based follow and control speed come next, then the save and
            // reset buttons.
            CollectionUtils.loadItems(
                    mList
                    , new ListItem[]{
                    createItem_CameraModel()
                    , createItem_BalanceParameter()
                    , createItem_FollowMode()
                    , new GroupItem(
                    findStringById(R.string.YAW)
                    , findStringById(R.string.YawDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_FollowEnable(AXIS_YAW)
                    , createItem_MaxAngle(AXIS_YAW)
                    , createItem_MinAngle(AXIS_YAW)
                    , createItem_PowerOutput(AXIS_YAW)
            })
            )
                    , new GroupItem(
                    findStringById(R.string.PITCH)
                    , findStringById(R.string.PitchDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_FollowEnable(AXIS_PITCH)
                    , createItem_MaxAngle(AXIS_PITCH)
                    , createItem_MinAngle(AXIS_PITCH)
                    , createItem_PowerOutput(AXIS_PITCH)
            })
            )
                    , new GroupItem(
                    findStringById(R.string.ROLL)
                    , findStringById(R.string.RollDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_MaxAngle(AXIS_ROLL)
                    , createItem_MinAngle(AXIS_ROLL)
                    , createItem_PowerOutput(AXIS_ROLL)
            })
            )
                    , createItem_FollowSpeedLevel()
                    , createItem_ControlSpeedLevel()
                    , createItem_SaveParameters()
                    , createItem_ResetParameters()
            }
            );
        }

        // MINI_C、MINI_G、MINI-360 CMD1
        private void loadList_Mini() {
            // Same as the CMD1 Air list without the camera model and balance parameter rows.
            CollectionUtils.loadItems(
                    mList
                    , new ListItem[]{
                    createItem_FollowMode()
                    , new GroupItem(
                    findStringById(R.string.YAW)
                    , findStringById(R.string.YawDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_FollowEnable(AXIS_YAW)
                    , createItem_MaxAngle(AXIS_YAW)
                    , createItem_MinAngle(AXIS_YAW)
                    , createItem_PowerOutput(AXIS_YAW)
            })
            )
                    , new GroupItem(
                    findStringById(R.string.PITCH)
                    , findStringById(R.string.PitchDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_FollowEnable(AXIS_PITCH)
                    , createItem_MaxAngle(AXIS_PITCH)
                    , createItem_MinAngle(AXIS_PITCH)
                    , createItem_PowerOutput(AXIS_PITCH)
            })
            )
                    , new GroupItem(
                    findStringById(R.string.ROLL)
                    , findStringById(R.string.RollDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_MaxAngle(AXIS_ROLL)
                    , createItem_MinAngle(AXIS_ROLL)
                    , createItem_PowerOutput(AXIS_ROLL)
            })
            )
                    , createItem_FollowSpeedLevel()
                    , createItem_ControlSpeedLevel()
                    , createItem_SaveParameters()
                    , createItem_ResetParameters()
            }
            );
        }

        // LITE、PRO CMD2
        private void loadList_Lite() {
            // Compared with the CMD1 lists, this adds boot delay, a dead-angle stepper in every
            // axis group and auto-tune. Follow speed is on a 0 to 4 scale and control speed is a
            // number, in place of the level rows.
            CollectionUtils.loadItems(
                    mList
                    , new ListItem[]{
                    createItem_CameraModel()
                    , createItem_BalanceParameter()
                    , createItem_BootDelay()
                    , createItem_FollowMode()
                    , new GroupItem(
                    findStringById(R.string.YAW)
                    , findStringById(R.string.YawDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_FollowEnable(AXIS_YAW)
                    , createItem_MaxAngle(AXIS_YAW)
                    , createItem_MinAngle(AXIS_YAW)
                    , createItem_PowerOutput(AXIS_YAW)
                    , createItem_DeadAngle(AXIS_YAW)
            })
            )
                    , new GroupItem(
                    findStringById(R.string.PITCH)
                    , findStringById(R.string.PitchDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_FollowEnable(AXIS_PITCH)
                    , createItem_MaxAngle(AXIS_PITCH)
                    , createItem_MinAngle(AXIS_PITCH)
                    , createItem_PowerOutput(AXIS_PITCH)
                    , createItem_DeadAngle(AXIS_PITCH)
            })
            )
                    , new GroupItem(
                    findStringById(R.string.ROLL)
                    , findStringById(R.string.RollDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_MaxAngle(AXIS_ROLL)
                    , createItem_MinAngle(AXIS_ROLL)
                    , createItem_PowerOutput(AXIS_ROLL)
                    , createItem_DeadAngle(AXIS_ROLL)
            })
            )
                    , createItem_FollowSpeedValue_0_4()
                    , createItem_ControlSpeedValue()
                    , createItem_AutoTune()
                    , createItem_SaveParameters()
                    , createItem_ResetParameters()
            }
            );
        }

        // AIR、Cross CMD4
        private void loadList_Air_V2() {
            // Uses the three-axis follow mode and gives roll its own follow switch. The angle
            // limits are dropped, follow speed moves to a 0 to 100 scale, and factory reset is
            // added.
            CollectionUtils.loadItems(
                    mList
                    , new ListItem[]{
                    createItem_CameraModel()
                    , createItem_BalanceParameter()
                    , createItem_FollowMode_Air_V2()
                    , new GroupItem(
                    findStringById(R.string.YAW)
                    , findStringById(R.string.YawDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_FollowEnable(AXIS_YAW)
                    , createItem_PowerOutput(AXIS_YAW)
                    , createItem_DeadAngle(AXIS_YAW)
            })
            )
                    , new GroupItem(
                    findStringById(R.string.PITCH)
                    , findStringById(R.string.PitchDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_FollowEnable(AXIS_PITCH)
                    , createItem_PowerOutput(AXIS_PITCH)
                    , createItem_DeadAngle(AXIS_PITCH)
            })
            )
                    , new GroupItem(
                    findStringById(R.string.ROLL)
                    , findStringById(R.string.RollDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_FollowEnable(AXIS_ROLL)
                    , createItem_PowerOutput(AXIS_ROLL)
                    , createItem_DeadAngle(AXIS_ROLL)
            })
            )
                    , createItem_FollowSpeedValue_0_100()
                    , createItem_ControlSpeedValue()
                    , createItem_AutoTune()
                    , createItem_SaveParameters()
                    , createItem_ResetParameters()
                    , createItem_FactoryReset()
            }
            );
        }

        // AIR、Cross CMD5
        private void loadList_Air_V3() {
            // The CMD4 Air list plus four rows per axis: motion switch, motion smoothing, manual
            // positioning switch and manual positioning value.
            CollectionUtils.loadItems(
                    mList
                    , new ListItem[]{
                    createItem_CameraModel()
                    , createItem_BalanceParameter()
                    , createItem_FollowMode_Air_V2()
                    , new GroupItem(
                    findStringById(R.string.YAW)
                    , findStringById(R.string.YawDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_FollowEnable(AXIS_YAW)
                    , createItem_PowerOutput(AXIS_YAW)
                    , createItem_DeadAngle(AXIS_YAW)
                    , createItem_MotionEnable(AXIS_YAW)
                    , createItem_MotionSmooth(AXIS_YAW)
                    , createItem_ManualPosEnable(AXIS_YAW)
                    , createItem_ManualPosDev(AXIS_YAW)
            })
            )
                    , new GroupItem(
                    findStringById(R.string.PITCH)
                    , findStringById(R.string.PitchDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_FollowEnable(AXIS_PITCH)
                    , createItem_PowerOutput(AXIS_PITCH)
                    , createItem_DeadAngle(AXIS_PITCH)
                    , createItem_MotionEnable(AXIS_PITCH)
                    , createItem_MotionSmooth(AXIS_PITCH)
                    , createItem_ManualPosEnable(AXIS_PITCH)
                    , createItem_ManualPosDev(AXIS_PITCH)
            })
            )
                    , new GroupItem(
                    findStringById(R.string.ROLL)
                    , findStringById(R.string.RollDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_FollowEnable(AXIS_ROLL)
                    , createItem_PowerOutput(AXIS_ROLL)
                    , createItem_DeadAngle(AXIS_ROLL)
                    , createItem_MotionEnable(AXIS_ROLL)
                    , createItem_MotionSmooth(AXIS_ROLL)
                    , createItem_ManualPosEnable(AXIS_ROLL)
                    , createItem_ManualPosDev(AXIS_ROLL)
            })
            )
                    , createItem_FollowSpeedValue_0_100()
                    , createItem_ControlSpeedValue()
                    , createItem_AutoTune()
                    , createItem_SaveParameters()
                    , createItem_ResetParameters()
                    , createItem_FactoryReset()
            }
            );
        }

        // LITE CMD4
        private void loadList_Lite_V2() {
            // Like the CMD4 Air list but with boot delay and the two-axis follow mode. That picker
            // reads and writes only yaw and pitch, even though roll has its own follow switch in
            // this list.
            CollectionUtils.loadItems(
                    mList
                    , new ListItem[]{
                    createItem_CameraModel()
                    , createItem_BalanceParameter()
                    , createItem_BootDelay()
                    , createItem_FollowMode()
                    , new GroupItem(
                    findStringById(R.string.YAW)
                    , findStringById(R.string.YawDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_FollowEnable(AXIS_YAW)
                    , createItem_PowerOutput(AXIS_YAW)
                    , createItem_DeadAngle(AXIS_YAW)
            })
            )
                    , new GroupItem(
                    findStringById(R.string.PITCH)
                    , findStringById(R.string.PitchDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_FollowEnable(AXIS_PITCH)
                    , createItem_PowerOutput(AXIS_PITCH)
                    , createItem_DeadAngle(AXIS_PITCH)
            })
            )
                    , new GroupItem(
                    findStringById(R.string.ROLL)
                    , findStringById(R.string.RollDesc)
                    , CollectionUtils.createList(new ListItem[]{
                    createItem_FollowEnable(AXIS_ROLL)
                    , createItem_PowerOutput(AXIS_ROLL)
                    , createItem_DeadAngle(AXIS_ROLL)
            })
            )
                    , createItem_FollowSpeedValue_0_100()
                    , createItem_ControlSpeedValue()
                    , createItem_AutoTune()
                    , createItem_SaveParameters()
                    , createItem_ResetParameters()
                    , createItem_FactoryReset()
            }
            );
        }

        /**
         * Called from the device observer. The refresh goes to the UI thread because update
         * actions write to views. The try covers only the call itself: when runOnUiThread posts
         * the block instead of running it at once, an exception thrown later inside it is not
         * caught here.
         */
        private void updateList() {
            try {
                // Group rows pass the call on to their children, so one pass reaches every bound
                // row at both levels.
                runOnUiThread(() -> CollectionUtils.forEach(mList, o -> ((ListItem) o).updateByDeviceParams()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //---------------------------------------- CameraModel ----------------------------------------

        private OptionItem createItem_CameraModel() {
            // Resource labels for the picker, indexed like the Camera code array.
            String[] options = findStringArrayById(R.array.preferences_CameraModel_options);
            // The shown value is the label at the index of the console's camera code. The listener
            // finds the chosen label's index in options and sends the code stored at that index;
            // for example, picking the label at index 2 sends code 2. If two labels were equal,
            // both would map to the first index.
            OptionItem item = new OptionItem(
                    findStringById(R.string.CameraModel)
                    , findStringById(R.string.CameraModelDesc)
                    , options[ArraysKt.indexOf(Camera, mDevice.getConsole().getCamera())]
                    , options
                    , option -> mDevice.getConsole().setCamera(Camera[ArraysKt.indexOf(options, option)])
            );
            // Reads the code again each time it runs, so a refresh after readParams replaces the
            // value the row was built with. It writes through mBinding, which updateByDeviceParams
            // checks for null first.
            item.mUpdateAction = () -> {
                item.mValue = item.mOptionDescriptions[ArraysKt.indexOf(Camera, mDevice.getConsole().getCamera())];
                item.mBinding.tvContent.setText(item.mOptionDescriptions[ArraysKt.indexOf(Camera, mDevice.getConsole().getCamera())]);
            };
            return item;
        }

        //---------------------------------------- BalanceParameter ----------------------------------------

        private OptionItem createItem_BalanceParameter() {
            // Same pattern as the camera model, mapped through the BalanceParameter code array;
            // the row title uses the camera-parameter strings.
            String[] options = findStringArrayById(R.array.preferences_BalanceParameter_options);
            OptionItem item = new OptionItem(
                    findStringById(R.string.CameraParameter)
                    , findStringById(R.string.CameraParameterDesc)
                    , options[ArraysKt.indexOf(BalanceParameter, mDevice.getConsole().getBalanceParameter())]
                    , options
                    , option -> mDevice.getConsole().setBalanceParameter(BalanceParameter[ArraysKt.indexOf(options, option)])
            );
            // Keeps mValue in step with the row text, so the picker opens on the option the row
            // shows.
            item.mUpdateAction = () -> {
                item.mValue = item.mOptionDescriptions[ArraysKt.indexOf(BalanceParameter, mDevice.getConsole().getBalanceParameter())];
                item.mBinding.tvContent.setText(item.mOptionDescriptions[ArraysKt.indexOf(BalanceParameter, mDevice.getConsole().getBalanceParameter())]);
            };
            return item;
        }

        //---------------------------------------- BootDelay ----------------------------------------

        private DescStepperItem createItem_BootDelay() {
            // Boot delay runs from 2 to 60. Labels and values are built from indexes 0 to 58 plus
            // 2, so index 0 is 2s and index 58 is 60s, and the stepper bounds match those two
            // ends.
            DescStepperItem item = new DescStepperItem(
                    findStringById(R.string.BootDelay)
                    , findStringById(R.string.BootDelayDesc)
                    , mDevice.getConsole().getBootDelay()
                    , 2
                    , 60
                    , CollectionUtils.newStringArray(59, index -> index + 2 + "s")
                    , CollectionUtils.newIntegerArray(59, index -> index + 2)
                    , integer -> mDevice.getConsole().setBootDelay(integer)
            );
            // The row shows the bare number, while the picker labels carry the s suffix.
            item.mUpdateAction = () -> {
                item.mValue = mDevice.getConsole().getBootDelay();
                item.mBinding.vValue.setContent(String.valueOf(mDevice.getConsole().getBootDelay()));
            };
            return item;
        }

        //---------------------------------------- Follow ----------------------------------------

        private OptionItem createItem_FollowMode() {
            // Picker rows follow transform_followModeToPosition, so label i stands for the flag
            // pattern that mapping returns as i. The listener maps the chosen label back to its
            // index and passes it to the inverse mapping.
            String[] options = findStringArrayById(R.array.FollowModeValues);
            OptionItem item = new OptionItem(
                    findStringById(R.string.FollowMode)
                    , findStringById(R.string.FollowModeDesc)
                    , options[transform_followModeToPosition()]
                    , options
                    , option -> transform_positionToFollowMode(ArraysKt.indexOf(options, option))
            );
            item.mUpdateAction = () -> {
                // The position is worked out again on each refresh from the console's follow
                // flags.
                item.mValue = item.mOptionDescriptions[transform_followModeToPosition()];
                item.mBinding.tvContent.setText(item.mOptionDescriptions[transform_followModeToPosition()]);
            };
            return item;
        }

        /**
         * Three-axis follow mode. The starting value comes from followMode_Air_V2_getContent, so a
         * state with no picker row shows the user-defined text.
         */
        private OptionItem createItem_FollowMode_Air_V2() {
            String[] options = findStringArrayById(R.array.FollowModeValues_Air_V2);
            OptionItem item = new OptionItem(
                    findStringById(R.string.FollowMode)
                    , findStringById(R.string.FollowModeDesc)
                    , followMode_Air_V2_getContent()
                    , options
                    , option -> transform_positionToFollowMode_Air_V2(ArraysKt.indexOf(options, option))
            );
            // Same lookup as at construction. When the stored value is the user-defined text, it
            // is not in the values array, so the picker opens with -1 from indexOf as its
            // selection.
            item.mUpdateAction = () -> {
                item.mValue = followMode_Air_V2_getContent();
                item.mBinding.tvContent.setText(followMode_Air_V2_getContent());
            };
            return item;
        }

        /**
         * Turns the current three-axis follow state into display text: the label at its position,
         * or the user-defined string when the position is past the last label. For example, roll
         * on together with yaw gives position 5, which shows the user-defined string unless the
         * array has six or more labels.
         */
        private String followMode_Air_V2_getContent() {
            String[] options = findStringArrayById(R.array.FollowModeValues_Air_V2);
            return transform_followModeToPosition_Air_V2() > options.length - 1
                    ? findStringById(R.string.FollowModeValue_Air_V2_UserDefined)
                    : options[transform_followModeToPosition_Air_V2()];
        }

        //---------------------------------------- Follow Enable ----------------------------------------

        private SwitchItem createItem_FollowEnable(byte axis) {
            // Follow switch for one axis. Toggling writes the new state for that axis only; the
            // follow-mode picker shows the change only after its own update action runs.
            SwitchItem item = new SwitchItem(
                    findStringById(R.string.FollowEnable)
                    , mDevice.getConsole().isFollowEnable(axis)
                    , (button, isChecked) -> mDevice.getConsole().setFollowEnable(axis, isChecked)
            );
            // Sets the switch from the console. On its first run it comes before the nested
            // adapter sets the change listener.
            item.mUpdateAction = () -> {
                item.mValue = mDevice.getConsole().isFollowEnable(axis);
                item.mBinding.s.setChecked(mDevice.getConsole().isFollowEnable(axis));
            };
            return item;
        }

        //---------------------------------------- MaxAngle ----------------------------------------

        private CompactStepperItem createItem_MaxAngle(byte axis) {
            // Angle limit from 0 to 180: 181 labels with a degree sign, paired by index with the
            // values from newSimpleIntegerArray(181). The stepper keeps to the same bounds.
            CompactStepperItem item = new CompactStepperItem(
                    findStringById(R.string.MaxAngle)
                    , mDevice.getConsole().getMaxAngle(axis)
                    , 0
                    , 180
                    , CollectionUtils.newStringArray(181, index -> index + " °")
                    , CollectionUtils.newSimpleIntegerArray(181)
                    , integer -> mDevice.getConsole().setMaxAngle(axis, integer)
            );
            item.mUpdateAction = () -> {
                item.mValue = mDevice.getConsole().getMaxAngle(axis);
                item.mBinding.vValue.setContent(String.valueOf(mDevice.getConsole().getMaxAngle(axis)));
            };
            return item;
        }

        //---------------------------------------- MinAngle ----------------------------------------

        private CompactStepperItem createItem_MinAngle(byte axis) {
            // Same range and labels as the maximum angle, but this one writes the minimum.
            CompactStepperItem item = new CompactStepperItem(
                    findStringById(R.string.MinAngle)
                    , mDevice.getConsole().getMinAngle(axis)
                    , 0
                    , 180
                    , CollectionUtils.newStringArray(181, index -> index + " °")
                    , CollectionUtils.newSimpleIntegerArray(181)
                    , integer -> mDevice.getConsole().setMinAngle(axis, integer)
            );
            item.mUpdateAction = () -> {
                item.mValue = mDevice.getConsole().getMinAngle(axis);
                item.mBinding.vValue.setContent(String.valueOf(mDevice.getConsole().getMinAngle(axis)));
            };
            return item;
        }

        //---------------------------------------- PowerOutput ----------------------------------------

        private CompactStepperItem createItem_PowerOutput(byte axis) {
            // Power output from 0 to 100, labelled with a percent sign and stepped by one.
            CompactStepperItem item = new CompactStepperItem(
                    findStringById(R.string.PowerOutput)
                    , mDevice.getConsole().getPowerOutput(axis)
                    , 0
                    , 100
                    , CollectionUtils.newStringArray(101, index -> index + " %")
                    , CollectionUtils.newSimpleIntegerArray(101)
                    , integer -> mDevice.getConsole().setPowerOutput(axis, integer)
            );
            item.mUpdateAction = () -> {
                item.mValue = mDevice.getConsole().getPowerOutput(axis);
                item.mBinding.vValue.setContent(String.valueOf(mDevice.getConsole().getPowerOutput(axis)));
            };
            return item;
        }

        //---------------------------------------- DeadAngle ----------------------------------------

        private CompactStepperItem createItem_DeadAngle(byte axis) {
            // Dead angle from 0 to 30 degrees, with 31 labels.
            CompactStepperItem item = new CompactStepperItem(
                    findStringById(R.string.DeadAngle)
                    , mDevice.getConsole().getDeadAngle(axis)
                    , 0
                    , 30
                    , CollectionUtils.newStringArray(31, index -> index + " °")
                    , CollectionUtils.newSimpleIntegerArray(31)
                    , integer -> mDevice.getConsole().setDeadAngle(axis, integer)
            );
            item.mUpdateAction = () -> {
                item.mValue = mDevice.getConsole().getDeadAngle(axis);
                item.mBinding.vValue.setContent(String.valueOf(mDevice.getConsole().getDeadAngle(axis)));
            };
            return item;
        }

        //---------------------------------------- Motion ----------------------------------------

        private SwitchItem createItem_MotionEnable(byte axis) {
            // Motion switch per axis. It follows the same pattern as the follow switch but uses
            // the console's motion flag.
            SwitchItem item = new SwitchItem(
                    findStringById(R.string.SetKinectEnableTitle)
                    , mDevice.getConsole().isMotionEnable(axis)
                    , (button, isChecked) -> mDevice.getConsole().setMotionEnable(axis, isChecked)
            );
            item.mUpdateAction = () -> {
                item.mValue = mDevice.getConsole().isMotionEnable(axis);
                item.mBinding.s.setChecked(mDevice.getConsole().isMotionEnable(axis));
            };
            return item;
        }

        private CompactStepperItem createItem_MotionSmooth(byte axis) {
            // The console holds smoothing as a float, and the row works in tenths as an int from 0
            // to 10. Reading multiplies by 10 and truncates, so 0.75 becomes 7 and shows as 0.7;
            // writing divides by 10, so 7 is sent as 0.7.
            CompactStepperItem item = new CompactStepperItem(
                    findStringById(R.string.SetKinectSmoothTitle)
                    , (int) (mDevice.getConsole().getMotionSmooth(axis) * 10)
                    , 0
                    , 10
                    , CollectionUtils.newStringArray(11, this::intToFloat)
                    , CollectionUtils.newSimpleIntegerArray(11)
                    , integer -> mDevice.getConsole().setMotionSmooth(axis, ((float) integer) / 10)
            );
            // Uses the same scaling as the constructor, so the stored value and the text match the
            // picker values.
            item.mUpdateAction = () -> {
                item.mValue = (int) (mDevice.getConsole().getMotionSmooth(axis) * 10);
                item.mBinding.vValue.setContent(intToFloat((int) (mDevice.getConsole().getMotionSmooth(axis) * 10)));
            };
            return item;
        }

        /**
         * Manual positioning switch per axis, following the same pattern as the follow switch.
         */
        private SwitchItem createItem_ManualPosEnable(byte axis) {
            SwitchItem item = new SwitchItem(
                    findStringById(R.string.SetManualPositioningEnableTitle)
                    , mDevice.getConsole().isManualPosEnable(axis)
                    , (button, isChecked) -> mDevice.getConsole().setManualPosEnable(axis, isChecked)
            );
            item.mUpdateAction = () -> {
                item.mValue = mDevice.getConsole().isManualPosEnable(axis);
                item.mBinding.s.setChecked(mDevice.getConsole().isManualPosEnable(axis));
            };
            return item;
        }

        private CompactStepperItem createItem_ManualPosDev(byte axis) {
            // Manual positioning value in tenths from 0 to 100, shown as 0.0 to 10.0. For example,
            // 25 is shown as 2.5 and sent as 2.5f.
            CompactStepperItem item = new CompactStepperItem(
                    findStringById(R.string.SetManualPositioningAngleTitle)
                    , (int) (mDevice.getConsole().getManualPosDev(axis) * 10)
                    , 0
                    , 100
                    , CollectionUtils.newStringArray(101, this::intToFloat)
                    , CollectionUtils.newSimpleIntegerArray(101)
                    , integer -> mDevice.getConsole().setManualPosDev(axis, ((float) integer) / 10)
            );
            item.mUpdateAction = () -> {
                item.mValue = (int) (mDevice.getConsole().getManualPosDev(axis) * 10);
                item.mBinding.vValue.setContent(intToFloat((int) (mDevice.getConsole().getManualPosDev(axis) * 10)));
            };
            return item;
        }


        //---------------------------------------- FollowSpeedValue ----------------------------------------

        private DescStepperItem createItem_FollowSpeedValue_0_4() {
            // Follow speed on the 0 to 4 scale used by the CMD2 Lite list, with five plain labels
            // paired with five values.
            DescStepperItem item = new DescStepperItem(
                    findStringById(R.string.FollowSpeed)
                    , findStringById(R.string.FollowSpeedDesc_Lite_0_4)
                    , mDevice.getConsole().getFollowSpeedValue()
                    , 0
                    , 4
                    , CollectionUtils.newSimpleStringArray(5)
                    , CollectionUtils.newSimpleIntegerArray(5)
                    , integer -> mDevice.getConsole().setFollowSpeedValue(integer)
            );
            item.mUpdateAction = () -> {
                item.mValue = mDevice.getConsole().getFollowSpeedValue();
                item.mBinding.vValue.setContent(String.valueOf(mDevice.getConsole().getFollowSpeedValue()));
            };
            return item;
        }

        private DescStepperItem createItem_FollowSpeedValue_0_100() {
            // Same console value on a 0 to 100 scale for the CMD4 and CMD5 lists; only the bounds
            // and the description differ from the 0 to 4 row.
            DescStepperItem item = new DescStepperItem(
                    findStringById(R.string.FollowSpeed)
                    , findStringById(R.string.FollowSpeedDesc_Lite_0_100)
                    , mDevice.getConsole().getFollowSpeedValue()
                    , 0
                    , 100
                    , CollectionUtils.newSimpleStringArray(101)
                    , CollectionUtils.newSimpleIntegerArray(101)
                    , integer -> mDevice.getConsole().setFollowSpeedValue(integer)
            );
            item.mUpdateAction = () -> {
                item.mValue = mDevice.getConsole().getFollowSpeedValue();
                item.mBinding.vValue.setContent(String.valueOf(mDevice.getConsole().getFollowSpeedValue()));
            };
            return item;
        }

        //---------------------------------------- FollowSpeedLevel ----------------------------------------

        private LevelItem createItem_FollowSpeedLevel() {
            // Level row for the CMD1 lists. The console's speed code goes through the L/M/H
            // mapping in both directions, so choosing H sends code 2.
            LevelItem item = new LevelItem(
                    findStringById(R.string.FollowSpeed)
                    , findStringById(R.string.FollowSpeedDesc_Mini)
                    , transform_speedLevelToValue(mDevice.getConsole().getFollowSpeedLevel())
                    , level -> mDevice.getConsole().setFollowSpeedLevel(transform_valueToSpeedLevel(level))
            );
            item.mUpdateAction = () -> {
                // mLevel is kept for the next bind, which runs this action again.
                item.mLevel = transform_speedLevelToValue(mDevice.getConsole().getFollowSpeedLevel());
                item.mBinding.vLevel.setLevel(transform_speedLevelToValue(mDevice.getConsole().getFollowSpeedLevel()));
            };
            return item;
        }

        //---------------------------------------- ControlSpeedValue ----------------------------------------

        private DescStepperItem createItem_ControlSpeedValue() {
            // Control speed as a number from 0 to 100, for the lists that do not have the level
            // rows.
            DescStepperItem item = new DescStepperItem(
                    findStringById(R.string.ControlSpeed)
                    , findStringById(R.string.ControlSpeedDesc_Lite)
                    , mDevice.getConsole().getControlSpeedValue()
                    , 0
                    , 100
                    , CollectionUtils.newSimpleStringArray(101)
                    , CollectionUtils.newSimpleIntegerArray(101)
                    , integer -> mDevice.getConsole().setControlSpeedValue(integer)
            );
            item.mUpdateAction = () -> {
                item.mValue = mDevice.getConsole().getControlSpeedValue();
                item.mBinding.vValue.setContent(String.valueOf(mDevice.getConsole().getControlSpeedValue()));
            };
            return item;
        }

        //---------------------------------------- ControlSpeedLevel ----------------------------------------

        private LevelItem createItem_ControlSpeedLevel() {
            // Level version of control speed, used in the CMD1 lists.
            LevelItem item = new LevelItem(
                    findStringById(R.string.ControlSpeed)
                    , findStringById(R.string.ControlSpeedDesc_Mini)
                    , transform_speedLevelToValue(mDevice.getConsole().getControlSpeedLevel())
                    , level -> mDevice.getConsole().setControlSpeedLevel(transform_valueToSpeedLevel(level))
            );
            item.mUpdateAction = () -> {
                item.mLevel = transform_speedLevelToValue(mDevice.getConsole().getControlSpeedLevel());
                item.mBinding.vLevel.setLevel(transform_speedLevelToValue(mDevice.getConsole().getControlSpeedLevel()));
            };
            return item;
        }

        //---------------------------------------- AutoTune ----------------------------------------

        private ButtonItem createItem_AutoTune() {
            // Button rows get no update action, so refreshes skip them and their text stays as
            // bound.
            return new ButtonItem(
                    findStringById(R.string.AutoTune)
                    , findStringById(R.string.AutoTuneDesc)
                    , view -> {
                // The success dialog is shown before the command is sent, without waiting for any
                // reply from the device.
                mDialog.showToast();
                mDevice.getConsole().autoTune();
            }
            );
        }

        //---------------------------------------- SaveParameters ----------------------------------------

        private ButtonItem createItem_SaveParameters() {
            // Same order as auto-tune: dialog first, then the save command.
            return new ButtonItem(
                    findStringById(R.string.SaveParameters)
                    , findStringById(R.string.SaveParametersDesc)
                    , view -> {
                mDialog.showToast();
                mDevice.getConsole().saveParameters();
            }
            );
        }

        //---------------------------------------- ResetParameters ----------------------------------------

        private ButtonItem createItem_ResetParameters() {
            // Dialog first, then the reset command.
            return new ButtonItem(
                    findStringById(R.string.ResetParameters)
                    , findStringById(R.string.ResetParametersDesc)
                    , view -> {
                mDialog.showToast();
                mDevice.getConsole().resetParameters();
            }
            );
        }

        //---------------------------------------- FactoryReset ----------------------------------------

        private ButtonItem createItem_FactoryReset() {
            // Dialog first, then the factory-reset command; there is no confirmation step before
            // it is sent.
            return new ButtonItem(
                    findStringById(R.string.FactoryReset)
                    , findStringById(R.string.FactoryResetDesc)
                    , view -> {
                mDialog.showToast();
                mDevice.getConsole().factoryReset();
            }
            );
        }

        // 将放大 10 倍的整数显示为一位小数
        private String intToFloat(int i) {
            // Integer division gives the whole part and the remainder gives the tenth: 37 gives
            // 3.7, and 100 gives 10.0.
            return i / 10 + "." + i % 10;
        }

        //----------------------------------------  OptionPickerItem ----------------------------------------

        private abstract class OptionPickerItem<T, Binding extends ViewDataBinding> extends ListItem<Binding> implements OptionPicker<T> {

            /**
             * Labels shown in the picker, one per entry of mOptionValues.
             */
            String[] mOptionDescriptions;
            /**
             * Listener for option rows. Stepper rows declare their own field with the same name
             * and use that one instead.
             */
            OnValueChangedListener<T> mOnValueChangedListener;
            /**
             * Values handed to the listener; the picker's row index is looked up in this array.
             */
            T[] mOptionValues;
            /**
             * Value as last read from the console. The picker uses it for its preselected row.
             */
            T mValue;

            public OptionPickerItem(int viewType) {
                super(viewType);
            }

            @Override
            public String[] getOptionDescriptions() {
                return mOptionDescriptions;
            }

            @Override
            public T[] getOptionValues() {
                return mOptionValues;
            }

            @Override
            public T getValue() {
                return mValue;
            }

            @Override
            public OnValueChangedListener<T> getOnValueChangedListener() {
                return mOnValueChangedListener;
            }
        }

        /**
         * Adds stepper bounds to an Integer picker item, so one row offers both the minus and plus
         * buttons and a full picker over the same values.
         */
        private abstract class StepperItem<T extends ViewDataBinding> extends OptionPickerItem<Integer, T> implements Stepper {

            int mMin;
            int mMax;
            /**
             * This field hides the one in OptionPickerItem. Subclass constructors assign this one,
             * and getOnValueChangedListener below returns it, so the picker and the buttons share
             * one listener while the inherited field stays null.
             */
            OnValueChangedListener<Integer> mOnValueChangedListener;

            public StepperItem(int viewType) {
                super(viewType);
            }

            @Override
            public int min() {
                return mMin;
            }

            @Override
            public int max() {
                return mMax;
            }

            @Override
            public int value() {
                // Unboxes mValue; every stepper constructor sets it from an int.
                return mValue;
            }

            @Override
            public OnValueChangedListener<Integer> getOnValueChangedListener() {
                return mOnValueChangedListener;
            }
        }

        //----------------------------------------  ListItem ----------------------------------------

        private abstract class ListItem<Binding extends ViewDataBinding> {

            /**
             * Layout resource id of the row. It serves both as the RecyclerView view type and as
             * the layout to inflate.
             */
            int mViewType;

            /**
             * Binding of the row now showing this item. It is null before the first bind and after
             * the row is bound to another item.
             */
            Binding mBinding;
            /**
             * Reads the console and puts the result into the item and its row. It is null for
             * button rows.
             */
            Runnable mUpdateAction;

            ListItem(int viewType) {
                mViewType = viewType;
            }

            /**
             * Items without an update action, such as buttons, are skipped. Items not bound, or
             * whose row was recycled to another item, are skipped too, because every update action
             * writes through mBinding. Unbound items catch up when onBindViewHolder runs the action.
             */
            private void updateByDeviceParams() {
                if (mUpdateAction != null && mBinding != null) mUpdateAction.run();
            }
        }

        //----------------------------------------  OptionItem ----------------------------------------

        private class OptionItem extends OptionPickerItem<String, ItemPreferences1Binding> {

            String mTitle;
            String mDescription;

            public OptionItem(String title, String description, String value, String[] options, OnValueChangedListener<String> onValueChangedListener) {
                super(R.layout.item_preferences1);
                mTitle = title;
                mDescription = description;
                mValue = value;
                // Labels and values are the same array, so the listener receives the label string
                // and has to map it back to an index itself.
                mOptionValues = mOptionDescriptions = options;
                mOnValueChangedListener = onValueChangedListener;
            }
        }

        //----------------------------------------  DescStepperItem ----------------------------------------

        private class DescStepperItem extends StepperItem<ItemPreferences2Binding> {

            String mTitle;
            String mDescription;

            /**
             * Stepper with a description line, used for top-level rows in the item_preferences2
             * layout.
             */
            public DescStepperItem(String title, String description, int value, int min, int max, String[] options, Integer[] values, OnValueChangedListener<Integer> onValueChangedListener) {
                super(R.layout.item_preferences2);
                mTitle = title;
                mDescription = description;
                mValue = value;
                mMin = min;
                mMax = max;
                mOptionDescriptions = options;
                mOptionValues = values;
                mOnValueChangedListener = onValueChangedListener;
            }
        }

        //----------------------------------------  CompactStepperItem ----------------------------------------

        private class CompactStepperItem extends StepperItem<ItemPreferences6Binding> {

            String mTitle;

            /**
             * Stepper without a description, used inside the axis groups.
             */
            public CompactStepperItem(String title, int value, int min, int max, String[] options, Integer[] values, OnValueChangedListener<Integer> onValueChangedListener) {
                super(R.layout.item_preferences6);
                mTitle = title;
                mValue = value;
                mMin = min;
                mMax = max;
                mOptionDescriptions = options;
                mOptionValues = values;
                mOnValueChangedListener = onValueChangedListener;
            }
        }

        //----------------------------------------  GroupItem ----------------------------------------

        private class GroupItem extends ListItem<ItemPreferences3Binding> {

            List<ListItem> mList;
            String mTitle;
            String mDescription;

            /**
             * Holds the child items that the nested adapter shows.
             */
            GroupItem(String title, String description, List<ListItem> list) {
                super(R.layout.item_preferences3);
                mTitle = title;
                mDescription = description;
                mList = list;
                // The group's refresh only passes the call on to its children; its own title and
                // description are set at bind and not refreshed.
                mUpdateAction = () -> {
                    if (mList != null)
                        CollectionUtils.forEach(mList, o -> ((ListItem) o).updateByDeviceParams());
                };
            }
        }

        //----------------------------------------  ButtonItem ----------------------------------------

        private class ButtonItem extends ListItem<ItemPreferences4Binding> {

            String mText;
            String mDescription;
            View.OnClickListener mOnClickListener;

            /**
             * Button rows keep their click listener and set no update action.
             */
            ButtonItem(String text, String description, View.OnClickListener onClickListener) {
                super(R.layout.item_preferences4);
                mText = text;
                mDescription = description;
                mOnClickListener = onClickListener;
            }
        }

        //----------------------------------------  SwitchItem ----------------------------------------

        private class SwitchItem extends ListItem<ItemPreferences5Binding> {

            String mTitle;
            /**
             * Switch state as last read from the console. The switch view itself is set by the
             * update action.
             */
            boolean mValue;
            CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

            SwitchItem(String title, boolean value, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
                super(R.layout.item_preferences5);
                mTitle = title;
                mValue = value;
                mOnCheckedChangeListener = onCheckedChangeListener;
            }
        }

        //----------------------------------------  LevelItem ----------------------------------------

        private class LevelItem extends ListItem<ItemPreferences7Binding> {

            String mTitle;
            String mDescription;
            /**
             * Level as last read from the console, kept so a later bind can show it.
             */
            LevelView.Level mLevel;
            LevelView.OnLevelChangedListener mOnLevelChangedListener;

            LevelItem(String title, String description, LevelView.Level level, LevelView.OnLevelChangedListener onLevelChangedListener) {
                super(R.layout.item_preferences7);
                mTitle = title;
                mDescription = description;
                mLevel = level;
                mOnLevelChangedListener = onLevelChangedListener;
            }
        }

        //----------------------------------------  OVERRIDE ----------------------------------------

        @Override
        public int getItemViewType(int position) {
            // Each item supplies its own layout as the view type. A layout id with no case in
            // onBindViewHolder is inflated but gets no data.
            return mList.get(position).mViewType;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is inflated directly as a layout. The parent is passed, as in the nested
            // adapter, so the rows keep their full width.
            return new BaseViewHolder(DataBindingUtil.inflate(getLayoutInflater(), viewType, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // A recycled row leaves the item it showed before, so that item no longer writes to it.
            for (ListItem item : mList) if (item.mBinding == holder.getBinding()) item.mBinding = null;
            // Top-level rows use the option, described stepper, group, button and level layouts.
            // Switch and compact stepper rows appear only inside groups and are bound by
            // NestListAdapter.
            switch (mList.get(position).mViewType) {
                case R.layout.item_preferences1:
                    OptionItem optionItem = (OptionItem) mList.get(position);
                    optionItem.mBinding = (ItemPreferences1Binding) holder.getBinding();
                    optionItem.mBinding.tvTitle.setText(optionItem.mTitle);
                    optionItem.mBinding.tvDesc.setText(optionItem.mDescription);
                    // Runs after the binding is stored, because the update action writes through
                    // mBinding.
                    optionItem.mUpdateAction.run();
                    // The row click opens the picker for this item. The listener is replaced on
                    // every bind, so a reused row opens the picker of the item it now shows.
                    optionItem.mBinding.getRoot().setOnClickListener(v -> showOptionPicker(optionItem));
                    break;
                case R.layout.item_preferences2:
                    DescStepperItem descStepperItem = (DescStepperItem) mList.get(position);
                    descStepperItem.mBinding = (ItemPreferences2Binding) holder.getBinding();
                    descStepperItem.mBinding.tvTitle.setText(descStepperItem.mTitle);
                    descStepperItem.mBinding.tvDesc.setText(descStepperItem.mDescription);
                    // The stepper buttons get a new handler for this item before the value is
                    // loaded.
                    descStepperItem.mBinding.vValue.setOnClickListener(createStepperViewOnClickListenerImpl(descStepperItem));
                    descStepperItem.mUpdateAction.run();
                    descStepperItem.mBinding.getRoot().setOnClickListener(v -> showOptionPicker(descStepperItem));
                    break;
                case R.layout.item_preferences3:
                    GroupItem groupItem = (GroupItem) mList.get(position);
                    groupItem.mBinding = (ItemPreferences3Binding) holder.getBinding();
                    groupItem.mBinding.tvTitle.setText(groupItem.mTitle);
                    groupItem.mBinding.tvDesc.setText(groupItem.mDescription);
                    groupItem.mBinding.rvList.setLayoutManager(new LinearLayoutManager(PreferencesActivity.this));
                    // Each bind makes a new nested adapter over the group's child list. The
                    // children get their bindings when that adapter binds them.
                    groupItem.mBinding.rvList.setAdapter(new NestListAdapter(groupItem.mList));
                    DividerLine line = new DividerLine(LinearLayoutManager.VERTICAL);
                    line.setSize(1);
                    line.setColor(-1);
                    // A rebound row keeps the divider it got at its first bind.
                    if (groupItem.mBinding.rvList.getItemDecorationCount() == 0)
                        groupItem.mBinding.rvList.addItemDecoration(line);
                    groupItem.mBinding.rvList.setFocusableInTouchMode(false);
                    break;
                case R.layout.item_preferences4:
                    ButtonItem buttonItem = (ButtonItem) mList.get(position);
                    buttonItem.mBinding = (ItemPreferences4Binding) holder.getBinding();
                    buttonItem.mBinding.tvBtn.setText(buttonItem.mText);
                    // The command is attached to the button view, not to the row root.
                    buttonItem.mBinding.tvBtn.setOnClickListener(buttonItem.mOnClickListener);
                    ViewUtils.setPressedAnimator(buttonItem.mBinding.tvBtn);
                    buttonItem.mBinding.tvDesc.setText(buttonItem.mDescription);
                    break;
                case R.layout.item_preferences7:
                    LevelItem levelItem = (LevelItem) mList.get(position);
                    levelItem.mBinding = (ItemPreferences7Binding) holder.getBinding();
                    levelItem.mBinding.tvTitle.setText(levelItem.mTitle);
                    levelItem.mBinding.tvDesc.setText(levelItem.mDescription);
                    // The level is loaded before the change listener is set.
                    levelItem.mUpdateAction.run();
                    levelItem.mBinding.vLevel.setOnLevelChangedListener(levelItem.mOnLevelChangedListener);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Adapter for the rows inside a group. It holds the group's own list reference, so it sees
         * the same item objects that the group's refresh walks.
         */
        private class NestListAdapter extends BaseRecyclerAdapter {

            List<ListItem> mList;

            NestListAdapter(List<ListItem> list) {
                mList = list;
            }

            @Override
            public int getItemViewType(int position) {
                return mList.get(position).mViewType;
            }

            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(DataBindingUtil.inflate(getLayoutInflater(), viewType, parent, false));
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // Groups hold only switch and compact stepper items, so only those two layouts get
                // data here.
                switch (mList.get(position).mViewType) {
                    case R.layout.item_preferences5:
                        SwitchItem switchItem = (SwitchItem) mList.get(position);
                        switchItem.mBinding = (ItemPreferences5Binding) holder.getBinding();
                        switchItem.mBinding.tvTitle.setText(switchItem.mTitle);
                        // The state is loaded before the change listener is attached through
                        // UtilsKt.
                        switchItem.mUpdateAction.run();
                        UtilsKt.setCompoundButtonOnCheckedChangeListener(switchItem.mBinding.s, switchItem.mOnCheckedChangeListener);
                        break;
                    case R.layout.item_preferences6:
                        CompactStepperItem compactStepperItem = (CompactStepperItem) mList.get(position);
                        compactStepperItem.mBinding = (ItemPreferences6Binding) holder.getBinding();
                        compactStepperItem.mBinding.tvTitle.setText(compactStepperItem.mTitle);
                        compactStepperItem.mBinding.vValue.setOnClickListener(createStepperViewOnClickListenerImpl(compactStepperItem));
                        compactStepperItem.mUpdateAction.run();
                        // Compact stepper rows also open the full picker when the row is clicked.
                        compactStepperItem.mBinding.getRoot().setOnClickListener(v -> showOptionPicker(compactStepperItem));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        }
    }

    /**
     * Passes device events to the adapter: a connection builds the list, and a parameter change
     * refreshes the bound rows.
     */
    private class MyJalrilioDeviceObserver extends JalrilioDevice.Observer {

        @Override
        public void onConnectionStateChanged(ConnectionState connectionState) {
            // States other than CONNECTED are ignored, so a disconnect leaves the list and the tip
            // as they are until the next connection.
            switch (connectionState) {
                case CONNECTED:
                    // The list is built on the UI thread from whatever values the console holds
                    // right now. readParams is sent just after. The values it brings back reach
                    // the rows through onBasicParamsChanged and updateList.
                    runOnUiThread(() -> mListAdapter.initList());
                    mDevice.getConsole().readParams();
                    break;
                default:
            }
        }

        @Override
        public void onBasicParamsChanged() {
            // Refreshes only; rows are not rebuilt, so a different command or device type takes a
            // new connection to load another list.
            mListAdapter.updateList();
        }
    }
}
