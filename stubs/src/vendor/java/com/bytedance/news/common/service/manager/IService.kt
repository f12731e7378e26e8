// Stand-in for the service registry's marker type (IService) that every registered service interface extends.
package com.bytedance.news.common.service.manager

interface IService
