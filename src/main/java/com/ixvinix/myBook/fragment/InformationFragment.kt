/*
 * Shows account and device diagnostics: subid, uid, tokens, push token, screen metrics, density
 * and a device ID are read once into the view binding when the view is created. A view model built
 * in onActivityCreated loads a P12 string and reports copy outcomes through LiveData, which the
 * fragment observes with the view lifecycle and turns into toasts. The copy buttons are wired in
 * onViewCreated but reach the view model only on click, by which time onActivityCreated has
 * initialised it.
 */
package com.ixvinix.myBook.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.beldarex.sa.BeldaRexRegisterProcess.DeviceIDException
import com.beldarex.sa.BeldaRexRegisterProcess.BeldaRexRegisterProcess
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.core.viewmodel.SavedStateViewModelProviderFactory
import com.ixvinix.myBook.databinding.FragmentInfromationBinding
import com.ixvinix.myBook.foundation.ext.showToast
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.viewmodel.InformationFragmentViewModel

class InformationFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView, then cleared so the destroyed view
     * hierarchy is not kept alive.
     */
    private var _binding: FragmentInfromationBinding? = null

    private lateinit var viewModel: InformationFragmentViewModel

    /**
     * Throws if read outside that window, so every binding access must come from view-lifecycle
     * callbacks.
     */
    private val binding get() = _binding!!

    private var mContext: Context? = null

    companion object {
        fun getInstance(): InformationFragment {
            return InformationFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentInfromationBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext = context
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The factory lambda builds a view model only when none is stored for this fragment yet;
        // otherwise ViewModelProvider returns the existing instance.
        viewModel = ViewModelProvider(
            this,
            SavedStateViewModelProviderFactory(this) { InformationFragmentViewModel() },
        )[InformationFragmentViewModel::class.java]

        bindLiveData()

        // Observers are attached first so the P12 result lands in binding.p12 when published;
        // nothing is requested while detached from an activity.
        activity?.let { viewModel.getP12(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initView() {
        setInfo()
        setListeners()
    }

    private fun bindLiveData() = with(viewModel) {
        p12LiveData.observe(viewLifecycleOwner) {
            binding.p12.text = it
        }
        // A null copy state is ignored; true or false only picks the toast text.
        p12CopyStateLiveData.observe(viewLifecycleOwner) { copied ->
            copied?.let { success ->
                (if (success) "Copy P12 success." else "Copy P12 failed.").also { message ->
                    context?.let { it.showToast(0, message) }
                }
            }
        }
        deviceIdCopyStateLiveData.observe(viewLifecycleOwner) { copied ->
            copied?.let { success ->
                (if (success) "Copy deviceId success." else "Copy deviceId failed.").also { message ->
                    context?.let { it.showToast(0, message) }
                }
            }
        }
    }

    private fun setInfo() = with(binding) {
        val subid = AccountDataManager.getSubid()
        val uid = AccountDataManager.getUid()
        val token = AccountDataManager.getToken()
        val gcmToken = PropertiesModel.getPropertiesValue("KEY_PUSH_TOKEN")

        DisplayUtil.initDisplayMetrics(context)
        val screenHeight = DisplayUtil.heightPixels
        val screenWidth = DisplayUtil.widthPixels
        val currentCoverWidthIndex = DisplayUtil.bookCoverWidthIndex
        binding.subid.text = subid
        binding.uid.text = uid
        binding.token.text = token
        binding.gcmToken.text = gcmToken
        // Positional arguments fill height, width and cover index in order, e.g. 1920, 1080 and 2
        // give "H:1920, W:1080, size index: 2".
        coverSize.text = String.format("H:%1\$s, W:%2\$s, size index: %3\$s", screenHeight, screenWidth, currentCoverWidthIndex)
        destiny.text = resources.displayMetrics.densityDpi.toString()
        // If getID throws DeviceIDException, the error is logged and deviceId keeps whatever text
        // the layout gave it.
        try {
            deviceId.text = BeldaRexRegisterProcess.getID(requireContext())
        } catch (e: DeviceIDException) {
            LogUtils.e(this@InformationFragment.javaClass.simpleName, e.message, e)
        }
    }

    private fun setListeners() = with(binding) {
        // Clicks made while the fragment has no context do nothing.
        btnCopyP12.setOnClickListener { context?.let { viewModel.copyP12(it) } }
        btnCopyDeviceId.setOnClickListener { context?.let { viewModel.copyDeviceId(it) } }
    }
}
