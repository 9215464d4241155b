/*
 * RecyclerView adapter for the onboarding pages. The view type is the layout id itself, so
 * onCreateViewHolder inflates it directly. Each holder gets its event handler once at creation and
 * its page model at each bind, so both layouts must declare the eventHandler and onBoarding
 * variables.
 */
package com.landebex.rl.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.landebex.rl.BR
import com.landebex.rl.R
import com.landebex.rl.fragments.OnBoardingListener
import com.landebex.rl.viewModels.MainViewModel

class OnBoardingAdapter(
    val models: List<OnBoardingModel>,
    val viewModel: MainViewModel?,
    val listener: OnBoardingListener?
) : RecyclerView.Adapter<OnBoardingAdapter.OnBoardingViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnBoardingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, viewType, parent, false)
        // The handler does not vary by position, so it is bound once per holder.
        binding.setVariable(BR.eventHandler, OnBoardingEventHandler(viewModel, listener))
        return OnBoardingViewHolder(binding)
    }

    override fun getItemViewType(position: Int): Int {
        // A model with isLastPage uses onboarding_last_page; every other model uses
        // onboarding_page.
        return if (models[position].isLastPage)
            R.layout.onboarding_last_page
        else
            R.layout.onboarding_page
    }

    override fun getItemCount(): Int {
        return models.size
    }

    override fun onBindViewHolder(holder: OnBoardingViewHolder, position: Int) {
        holder.bind(models[position])
    }

    class OnBoardingViewHolder(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(model: OnBoardingModel) {
            binding.setVariable(BR.onBoarding, model)
            // Bindings are applied now, so a recycled holder does not show its previous page until
            // the next frame.
            binding.executePendingBindings()
        }
    }
}
