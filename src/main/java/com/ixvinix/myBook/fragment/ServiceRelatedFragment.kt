package com.ixvinix.myBook.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.databinding.FragmentServiceRelatedBinding
import com.ixvinix.myBook.foundation.ext.showToast

/**
 * Screen that shows the app's version name and code, and that, after ten taps on its root layout,
 * asks for a password that sets the KEY_HIDDEN_INFO property.
 */
class ServiceRelatedFragment : BaseFragment() {
    companion object {
        fun getInstance(): ServiceRelatedFragment {
            return ServiceRelatedFragment()
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so reading binding outside that window
     * throws.
     */
    private var _binding: FragmentServiceRelatedBinding? = null
    private val binding get() = _binding!!

    /**
     * Reset to zero in onCreate, on a wrong password and on cancel, so each new attempt needs ten
     * fresh taps.
     */
    private var clickCount = 0

    // Tapping the screen ten times opens the developer mode password dialog
    private val mOnClickListener = View.OnClickListener { v ->
        if (v.id == R.id.clFragmentServiceRelated) {
            clickCount++
            if (clickCount == 10) {
                showPasswordDialog(requireContext())
            }
        }
    }

    /**
     * Builds the input in code: the EditText sits in a LinearLayout with 50 px side padding so the
     * field does not touch the dialog edges.
     */
    fun showPasswordDialog(context: Context){
        val input = EditText(context)
        val linearLayout = LinearLayout(context)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        linearLayout.layoutParams = lp
        linearLayout.setPadding(50, 0, 50, 0)
        input.layoutParams = lp
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        linearLayout.addView(input)

        // Shows typed characters as dots on top of the password input type.
        input.transformationMethod = PasswordTransformationMethod.getInstance()
        input.setLines(1)

        // The dialog cannot be cancelled, so it closes only through one of its two buttons, and
        // each button decides what happens to clickCount.
        AlertDialog.Builder(context)
            .setTitle("開發者模式")
            .setMessage("請輸入密碼: ")
            .setView(linearLayout)
            .setCancelable(false)
            .setPositiveButton("確定") { dialog, which ->
                if (input.text.toString() == "DEVELOPER_PASSWORD_PLACEHOLDER") {
                    Toast.makeText(context,"密碼正確",Toast.LENGTH_SHORT).show()

                    // On a match the flag is stored through PropertiesModel, and clickCount is
                    // left as it is.
                    PropertiesModel.setPropertiesValue("KEY_HIDDEN_INFO",true)
                    context.showToast(Toast.LENGTH_SHORT,"You're in developer mode for 60 seconds!")

                } else {
                    // Zeroing the count means the user must tap ten more times to try again.
                    clickCount = 0
                    Toast.makeText(context,"密碼錯誤",Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("取消") { dialog, which ->
                clickCount = 0
            }
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reports a screen view under the class's simple name.
        AnalyticsUtil.sendGAScreenView(context, javaClass.simpleName, "")
        clickCount = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentServiceRelatedBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // Both lookups run inside context?.let, so with no attached context the version values
            // are null.
            val version = context?.let {
                it.packageManager.getPackageInfo(it.packageName, 0).versionName
            }
            val code = context?.let {
                // longVersionCode exists only from API 28 (P), and older devices fall back to the
                // int versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.packageManager.getPackageInfo(
                    it.packageName, 0
                ).longVersionCode
                else
                    it.packageManager.getPackageInfo(
                        it.packageName, 0
                    ).versionCode
            }
            // The format string gets the version name first, then the code, and a lookup or format
            // failure is caught below so the click listener is still set.
            binding.tvVersion.text =
                String.format(
                    resources.getString(R.string.mybook_version_message),
                    version, code
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.clFragmentServiceRelated.setOnClickListener(mOnClickListener)


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

}
